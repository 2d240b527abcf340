/*
 * Runs the code block body's drag and fling handling for each touch gesture. Every limit,
 * animation and Compose state is fixed at construction and passed unchanged to
 * canvasMonospaceDragGesture for every gesture. The MutableState objects (offsets, touch and
 * programmatic-scroll flags, auto-scroll switch) are passed as objects, not values. So the
 * gesture's writes reach anyone else holding the same state objects.
 */
package com.ai.assistance.operit.ui.common.markdown

import android.view.View
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope

/**
 * The two max offsets given here stay fixed for this handler's lifetime and decide whether any
 * gesture is handled at all. The current* State parameters are read through their State objects,
 * so the gesture can see values that change after the handler was built.
 */
internal class CanvasMonospaceCodeBlockBodyScrollHandler(
        private val maxHorizontalOffsetPx: Float,
        private val maxVerticalOffsetPx: Float,
        private val verticalOnlyScroll: Boolean,
        private val touchSlop: Float,
        private val scope: CoroutineScope,
        private val hostView: View,
        private val focusRequester: FocusRequester,
        private val verticalFlingAnim: Animatable<Float, AnimationVector1D>,
        private val horizontalFlingAnim: Animatable<Float, AnimationVector1D>,
        private val verticalOffsetPxState: MutableState<Float>,
        private val horizontalOffsetPxState: MutableState<Float>,
        private val isHandlingTouchState: MutableState<Boolean>,
        private val isProgrammaticScrollState: MutableState<Boolean>,
        private val autoScrollEnabledState: MutableState<Boolean>,
        private val currentVerticalOffsetPxState: State<Float>,
        private val currentMaxVerticalOffsetPxState: State<Float>,
        private val flingDecay: DecayAnimationSpec<Float>,
        private val currentHorizontalOffsetPxState: State<Float>,
        private val currentMaxHorizontalOffsetPxState: State<Float>
) : PointerInputEventHandler {

    /**
     * Runs while the pointer input scope is active. If the early check returns, touches on the
     * body get no scroll handling from this handler. For example, when the content fits and both
     * maxima are 0, it returns at once.
     */
    override suspend fun PointerInputScope.invoke() {
        // Nothing to scroll in either direction: no gesture handling.
        if (maxHorizontalOffsetPx <= 0f && maxVerticalOffsetPx <= 0f) return
        // awaitEachGesture runs the block again after each gesture ends. Each new touch sequence
        // therefore starts a fresh drag handler that shares the same states and animations as the
        // last one.
        awaitEachGesture(
                { canvasMonospaceDragGesture(
                        verticalOnlyScroll = verticalOnlyScroll,
                        touchSlop = touchSlop,
                        scope = scope,
                        hostView = hostView,
                        focusRequester = focusRequester,
                        verticalFlingAnim = verticalFlingAnim,
                        horizontalFlingAnim = horizontalFlingAnim,
                        maxVerticalOffsetPx = maxVerticalOffsetPx,
                        verticalOffsetPx = verticalOffsetPxState,
                        maxHorizontalOffsetPx = maxHorizontalOffsetPx,
                        horizontalOffsetPx = horizontalOffsetPxState,
                        isHandlingTouch = isHandlingTouchState,
                        isProgrammaticScroll = isProgrammaticScrollState,
                        autoScrollEnabled = autoScrollEnabledState,
                        currentVerticalOffsetPx = currentVerticalOffsetPxState,
                        currentMaxVerticalOffsetPx = currentMaxVerticalOffsetPxState,
                        flingDecay = flingDecay,
                        currentHorizontalOffsetPx = currentHorizontalOffsetPxState,
                        currentMaxHorizontalOffsetPx = currentMaxHorizontalOffsetPxState
                ) }
        )
    }
}
