/*
 * Helpers for the code block's drag and fling handling, working on its shared offset and flag
 * states. A touch-down stops running flings and takes focus. While the block owns a drag, it sets
 * its handling flag and stops the parent from intercepting touches, then gives that back
 * afterwards. Drags move the offsets against the finger within 0..max, and a drag aimed past an
 * edge is left to the parent. Flings decay from the current offset and stop at the range ends.
 */
package com.ai.assistance.operit.ui.common.markdown

import android.view.View
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun stopFlings(scope: CoroutineScope, vararg anims: Animatable<Float, AnimationVector1D>) {
    // stop() suspends, so each animation is stopped in its own coroutine in the given scope.
    anims.forEach { scope.launch { it.stop() } }
}

/** On touch down: stops both flings and takes focus. */
internal fun requestPointerFocus(
    hostView: View,
    focusRequester: FocusRequester,
    scope: CoroutineScope,
    verticalFlingAnim: Animatable<Float, AnimationVector1D>,
    horizontalFlingAnim: Animatable<Float, AnimationVector1D>
) {
    stopFlings(scope, verticalFlingAnim, horizontalFlingAnim)
    // Any exception from requestFocus is swallowed so the touch still goes on.
    runCatching { focusRequester.requestFocus() }
}

/** Whether the block can still scroll along the drag's main axis in its direction (finger up: offset grows). */
internal fun shouldClaimDrag(
    verticalOnlyScroll: Boolean,
    maxVerticalOffsetPx: Float,
    verticalOffsetPx: MutableState<Float>,
    maxHorizontalOffsetPx: Float,
    horizontalOffsetPx: MutableState<Float>,
    delta: Offset
): Boolean {
    // The axis with the larger move decides, and ties go to vertical. Example: delta (3, -10) is a
    // vertical, upward move. With offset 528 and max 528, the block cannot scroll further, so it
    // does not claim the drag.
    val vertical = verticalOnlyScroll || abs(delta.y) >= abs(delta.x)
    val (d, offset, max) =
        if (vertical) Triple(delta.y, verticalOffsetPx.value, maxVerticalOffsetPx)
        else Triple(delta.x, horizontalOffsetPx.value, maxHorizontalOffsetPx)
    return if (d < 0) offset < max else offset > 0f
}

/** Whether the drag reached the block's edge in its direction, so the parent takes it over. */
internal fun shouldYieldDragToParent(
    verticalOnlyScroll: Boolean,
    maxVerticalOffsetPx: Float,
    verticalOffsetPx: MutableState<Float>,
    maxHorizontalOffsetPx: Float,
    horizontalOffsetPx: MutableState<Float>,
    delta: Offset
): Boolean = !shouldClaimDrag(verticalOnlyScroll, maxVerticalOffsetPx, verticalOffsetPx, maxHorizontalOffsetPx, horizontalOffsetPx, delta)

internal fun startGestureCapture(
    hostView: View,
    scope: CoroutineScope,
    isHandlingTouch: MutableState<Boolean>,
    verticalFlingAnim: Animatable<Float, AnimationVector1D>,
    horizontalFlingAnim: Animatable<Float, AnimationVector1D>
) {
    isHandlingTouch.value = true
    // Stops ancestor views from intercepting the rest of this gesture while the block scrolls.
    hostView.parent?.requestDisallowInterceptTouchEvent(true)
    stopFlings(scope, verticalFlingAnim, horizontalFlingAnim)
}

internal fun stopGestureCapture(hostView: View, isHandlingTouch: MutableState<Boolean>) {
    isHandlingTouch.value = false
    hostView.parent?.requestDisallowInterceptTouchEvent(false)
}

/**
 * Moves the offsets against the finger, within their ranges; a user scroll keeps following new lines only
 * within 80 px of the bottom. Returns whether anything moved.
 */
internal fun updateOffsets(
    maxVerticalOffsetPx: Float,
    verticalOnlyScroll: Boolean,
    maxHorizontalOffsetPx: Float,
    verticalOffsetPx: MutableState<Float>,
    horizontalOffsetPx: MutableState<Float>,
    isProgrammaticScroll: MutableState<Boolean>,
    autoScrollEnabled: MutableState<Boolean>,
    deltaX: Float,
    deltaY: Float
): Boolean {
    val oldV = verticalOffsetPx.value
    val oldH = horizontalOffsetPx.value
    // Offsets move opposite the finger: old 500, deltaY -40 and max 528 give 540, which is clamped
    // to 528. Each limit is raised to at least 0 because coerceIn throws when its maximum is below
    // its minimum.
    verticalOffsetPx.value = (oldV - deltaY).coerceIn(0f, maxVerticalOffsetPx.coerceAtLeast(0f))
    horizontalOffsetPx.value = if (verticalOnlyScroll) 0f else (oldH - deltaX).coerceIn(0f, maxHorizontalOffsetPx.coerceAtLeast(0f))
    // Only user scrolls change auto-follow. It stays on within 80px of the bottom, so with max 528
    // any offset of 448 or more keeps it on.
    if (!isProgrammaticScroll.value) autoScrollEnabled.value = verticalOffsetPx.value >= maxVerticalOffsetPx - 80f
    return verticalOffsetPx.value != oldV || horizontalOffsetPx.value != oldH
}

internal suspend fun flingOffset(
    decay: DecayAnimationSpec<Float>,
    anim: Animatable<Float, AnimationVector1D>,
    start: Float,
    velocity: Float,
    max: Float,
    onUpdate: (Float) -> Unit
) {
    // Snaps first so the decay starts from the current offset; the bounds then make it stop at
    // either end, with the upper bound kept at 0 or above.
    anim.snapTo(start)
    anim.updateBounds(0f, max.coerceAtLeast(0f))
    anim.animateDecay(velocity, decay) { onUpdate(value) }
}
