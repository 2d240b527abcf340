/*
 * Pointer-input handler that turns each touch gesture into a vertical drag. The first down of the
 * gesture starts handling at its y position, and each later move of that same pointer is forwarded
 * as an incremental y delta. A finally block pairs every start with a stop, even when the gesture
 * ends through cancellation. The sizes and offsets are held as State holders and passed through
 * unread, so whatever reads them sees values current at that moment.
 */
package com.ai.assistance.operit.ui.features.chat.components

import android.view.View
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class QuickScrollerTouchHandler(
    private val hostView: View,
    private val isHandlingTouch: MutableState<Boolean>,
    private val currentOnInteractionChange: State<(Boolean) -> Unit>,
    private val listState: LazyListState,
    private val currentTrackHeightPx: State<Float>,
    private val currentTotalItemCount: State<Int>,
    private val currentThumbHeightPx: State<Float>,
    private val currentMaxScrollOffsetPx: State<Float>,
    private val currentEstimatedScrollOffsetPx: State<Float>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        awaitEachGesture {
            // With requireUnconsumed = false, a down that another handler already consumed still
            // starts a gesture here.
            val down = awaitFirstDown(requireUnconsumed = false)
            startHandlingTouch(
                hostView = hostView,
                isHandlingTouch = isHandlingTouch,
                currentOnInteractionChange = currentOnInteractionChange,
                listState = listState,
                currentTrackHeightPx = currentTrackHeightPx,
                currentTotalItemCount = currentTotalItemCount,
                currentThumbHeightPx = currentThumbHeightPx,
                currentMaxScrollOffsetPx = currentMaxScrollOffsetPx,
                currentEstimatedScrollOffsetPx = currentEstimatedScrollOffsetPx,
                pointerY = down.position.y,
            )
            // Consuming the down marks it as used for handlers that see it afterwards.
            down.consume()
            // Moves are turned into deltas from the previous position. For example, y 100 then 112
            // gives dy = 12.
            var lastPointerY = down.position.y
            try {
                // The gesture ends once the tracked pointer is missing or lifted.
                while (true) {
                    // The Initial pass delivers events here before child content, so this handler
                    // reads moves before children can consume them.
                    val event = awaitPointerEvent(PointerEventPass.Initial)
                    // Only the pointer that went down drives the drag, and other fingers are
                    // ignored.
                    val pointer = event.changes.firstOrNull { it.id == down.id } ?: break
                    if (!pointer.pressed) {
                        pointer.consume()
                        break
                    }
                    val dy = pointer.position.y - lastPointerY
                    lastPointerY = pointer.position.y
                    // Events with no vertical change, such as purely horizontal moves, trigger no
                    // scroll.
                    if (dy != 0f) {
                        scrollByPointerDelta(
                            listState = listState,
                            currentTrackHeightPx = currentTrackHeightPx,
                            currentTotalItemCount = currentTotalItemCount,
                            currentThumbHeightPx = currentThumbHeightPx,
                            currentMaxScrollOffsetPx = currentMaxScrollOffsetPx,
                            dy = dy,
                        )
                    }
                    // Each move is consumed, so later passes and child content see it as already
                    // used.
                    pointer.consume()
                }
            } finally {
                // This also runs when the coroutine is cancelled mid-gesture.
                stopHandlingTouch(
                    hostView = hostView,
                    isHandlingTouch = isHandlingTouch,
                    currentOnInteractionChange = currentOnInteractionChange,
                )
            }
        }
    }
}
