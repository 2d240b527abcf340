/*
 * Runs one touch gesture for the canvas-monospace view, from the first down until release or until
 * the drag is handed back to an enclosing scroller. It follows a single pointer at the Initial
 * pass. It waits for touch slop, then asks shouldClaimDrag whether to take the drag. Once it has
 * the drag, it feeds movement into updateOffsets and consumes events. The offsets and flags are
 * caller-owned MutableStates that it shares with the fling helpers. startGestureCapture and
 * stopGestureCapture bracket the capture, and a finished drag hands the tracked velocity to the
 * vertical fling and, in 2-D mode, the horizontal fling.
 */
package com.ai.assistance.operit.ui.common.markdown

import android.view.View
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.util.VelocityTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * Custom drag gesture for canvas-monospace rendering.
 * Handles both vertical-only and full 2-D scrolling.
 * Pointer events are observed at the INITIAL pass and only consumed once the
 * gesture has been captured as a drag.
 *
 * Call this inside `awaitEachGesture { canvasMonospaceDragGesture(...) }`.
 */
internal suspend fun AwaitPointerEventScope.canvasMonospaceDragGesture(
    verticalOnlyScroll: Boolean,
    touchSlop: Float,
    scope: CoroutineScope,
    hostView: View,
    focusRequester: FocusRequester,
    verticalFlingAnim: Animatable<Float, AnimationVector1D>,
    horizontalFlingAnim: Animatable<Float, AnimationVector1D>,
    maxVerticalOffsetPx: Float,
    verticalOffsetPx: MutableState<Float>,
    maxHorizontalOffsetPx: Float,
    horizontalOffsetPx: MutableState<Float>,
    isHandlingTouch: MutableState<Boolean>,
    isProgrammaticScroll: MutableState<Boolean>,
    autoScrollEnabled: MutableState<Boolean>,
    currentVerticalOffsetPx: State<Float>,
    currentMaxVerticalOffsetPx: State<Float>,
    flingDecay: DecayAnimationSpec<Float>,
    currentHorizontalOffsetPx: State<Float>,
    currentMaxHorizontalOffsetPx: State<Float>
) {
    // Passing requireUnconsumed = false lets the gesture start even when another handler has
    // already consumed the down.
    val down = awaitFirstDown(requireUnconsumed = false)
    var activePointerId = down.id
    var gestureStartPosition = down.position
    // lastPointerPosition is the baseline for per-event deltas, while gestureStartPosition is the
    // baseline for the slop test.
    var lastPointerPosition = down.position
    var hasDragged = false
    var hasCapturedGesture = false
    var yieldedGestureToParent = false
    // The tracker gets every sample of the followed pointer, including the down, and is read only
    // after a captured drag ends.
    val vt = VelocityTracker()
    vt.addPosition(down.uptimeMillis, down.position)

    // Focus is requested on every down, before any movement, so taps also request it.
    requestPointerFocus(hostView, focusRequester, scope, verticalFlingAnim, horizontalFlingAnim)

    try {
        while (true) {
            // The Initial pass delivers events to this ancestor before its children see them, so
            // consuming here hides those events from children.
            val event = awaitPointerEvent(PointerEventPass.Initial)
            // The lookup prefers the tracked pointer, then any pressed pointer, then the first
            // change. An event with no changes ends the gesture.
            val change = event.changes.firstOrNull { it.id == activePointerId }
                ?: event.changes.firstOrNull { it.pressed }
                ?: event.changes.firstOrNull()
                ?: break

            // A switch happens only when the tracked id is absent from the event. Both baselines
            // are reset so the new finger's position doesn't show up as a jump.
            if (change.id != activePointerId) {
                activePointerId = change.id
                gestureStartPosition = change.position
                lastPointerPosition = change.position
            }
            vt.addPosition(change.uptimeMillis, change.position)

            // Consuming on release only after capture means a tap or an unclaimed touch still
            // reaches children as a click.
            if (!change.pressed) {
                if (hasCapturedGesture) {
                    change.consume()
                }
                break
            }

            val delta = change.position - lastPointerPosition
            if (!hasDragged) {
                val totalDelta = change.position - gestureStartPosition
                // With touchSlop 8 and totalDelta (10, 3), vertical-only mode stays idle because 3
                // is not above 8, while 2-D mode starts the drag because 10 is above 8.
                val shouldStartDrag = if (verticalOnlyScroll) {
                    abs(totalDelta.y) > touchSlop
                } else {
                    abs(totalDelta.x) > touchSlop || abs(totalDelta.y) > touchSlop
                }
                if (shouldStartDrag) {
                    // A refusal breaks out without ever consuming, so the enclosing scroller still
                    // receives this movement. The yielded flag also suppresses the fling.
                    if (
                        !shouldClaimDrag(
                            verticalOnlyScroll = verticalOnlyScroll,
                            maxVerticalOffsetPx = maxVerticalOffsetPx,
                            verticalOffsetPx = verticalOffsetPx,
                            maxHorizontalOffsetPx = maxHorizontalOffsetPx,
                            horizontalOffsetPx = horizontalOffsetPx,
                            delta = totalDelta
                        )
                    ) {
                        yieldedGestureToParent = true
                        break
                    }

                    // On the event that crosses slop, only the movement since the previous event
                    // is applied below. Distance travelled before slop is never scrolled.
                    hasDragged = true
                    hasCapturedGesture = true
                    startGestureCapture(
                        hostView = hostView,
                        scope = scope,
                        isHandlingTouch = isHandlingTouch,
                        verticalFlingAnim = verticalFlingAnim,
                        horizontalFlingAnim = horizontalFlingAnim
                    )
                }
            }

            // Every per-event move is first checked against the parent. After that, vertical-only
            // mode discards horizontal movement, and a false result from updateOffsets also hands
            // the gesture back.
            if (hasDragged && delta != Offset.Zero) {
                val shouldYieldToParent = shouldYieldDragToParent(
                    verticalOnlyScroll = verticalOnlyScroll,
                    maxVerticalOffsetPx = maxVerticalOffsetPx,
                    verticalOffsetPx = verticalOffsetPx,
                    maxHorizontalOffsetPx = maxHorizontalOffsetPx,
                    horizontalOffsetPx = horizontalOffsetPx,
                    delta = delta
                )
                if (shouldYieldToParent) {
                    yieldedGestureToParent = true
                    break
                }

                val scrolled = updateOffsets(
                    maxVerticalOffsetPx = maxVerticalOffsetPx,
                    verticalOnlyScroll = verticalOnlyScroll,
                    maxHorizontalOffsetPx = maxHorizontalOffsetPx,
                    verticalOffsetPx = verticalOffsetPx,
                    horizontalOffsetPx = horizontalOffsetPx,
                    isProgrammaticScroll = isProgrammaticScroll,
                    autoScrollEnabled = autoScrollEnabled,
                    deltaX = if (verticalOnlyScroll) 0f else delta.x,
                    deltaY = delta.y
                )
                if (!scrolled) {
                    yieldedGestureToParent = true
                    break
                }
            }
            // The baseline advances even before capture, so the first scroll delta starts from the
            // slop-crossing event.
            lastPointerPosition = change.position
            if (hasCapturedGesture) {
                change.consume()
            }
        }
    } finally {
        // The finally block runs on break, release and coroutine cancellation alike, so the
        // capture set by startGestureCapture is always undone.
        stopGestureCapture(hostView, isHandlingTouch)
    }

    // A fling follows only a captured drag that ended by release or by losing all changes, never a
    // yielded one.
    if (hasDragged && hasCapturedGesture && !yieldedGestureToParent) {
        val velocity = vt.calculateVelocity()
        scope.launch {
            canvasMonospaceVerticalFling(
                verticalFlingAnim = verticalFlingAnim,
                velocity = velocity,
                currentVerticalOffsetPx = currentVerticalOffsetPx,
                currentMaxVerticalOffsetPx = currentMaxVerticalOffsetPx,
                verticalOffsetPx = verticalOffsetPx,
                isProgrammaticScroll = isProgrammaticScroll,
                autoScrollEnabled = autoScrollEnabled,
                flingDecay = flingDecay
            )
        }
        // The horizontal fling runs in its own coroutine, concurrently with the vertical one, and
        // only in 2-D mode.
        if (!verticalOnlyScroll) {
            scope.launch {
                canvasMonospaceHorizontalFling(
                    horizontalFlingAnim = horizontalFlingAnim,
                    velocity = velocity,
                    currentHorizontalOffsetPx = currentHorizontalOffsetPx,
                    currentMaxHorizontalOffsetPx = currentMaxHorizontalOffsetPx,
                    horizontalOffsetPx = horizontalOffsetPx,
                    flingDecay = flingDecay
                )
            }
        }
    }
}
