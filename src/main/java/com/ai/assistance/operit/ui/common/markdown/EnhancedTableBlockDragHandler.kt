/*
 * Turns horizontal drags on a table into a scroll offset and a fling velocity. detectTableDrag
 * resets the shared state when a drag starts, passes each move to handleTableDrag, and on release
 * hands the smoothed velocity to startFling. The velocity and timestamp states are zeroed after
 * every end or cancel.
 */
package com.ai.assistance.operit.ui.common.markdown

import android.os.SystemClock
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal suspend fun PointerInputScope.detectTableDrag(
    maxScrollPx: Float,
    flingJob: MutableState<Job?>,
    dragVelocityPxPerSec: MutableState<Float>,
    lastDragEventTimeMs: MutableState<Long>,
    coroutineScope: CoroutineScope,
    scrollOffsetPx: MutableState<Float>
) {
    // When there is nothing to scroll, the detector is never installed, so drags here neither
    // scroll nor fling.
    if (maxScrollPx <= 0f) return
    
    // Drag start stamps the time so that the first move is measured from the touch. On end, the
    // velocity is read before it is zeroed.
    detectHorizontalDragGestures(
        onDragStart = {
            cancelFling(flingJob)
            dragVelocityPxPerSec.value = 0f
            lastDragEventTimeMs.value = SystemClock.uptimeMillis()
        },
        onDragEnd = {
            val velocity = dragVelocityPxPerSec.value
            startFling(maxScrollPx, coroutineScope, flingJob, scrollOffsetPx, velocity)
            dragVelocityPxPerSec.value = 0f
            lastDragEventTimeMs.value = 0L
        },
        onDragCancel = {
            dragVelocityPxPerSec.value = 0f
            lastDragEventTimeMs.value = 0L
        },
        onHorizontalDrag = { change, dragAmount ->
            handleTableDrag(
                maxScrollPx,
                lastDragEventTimeMs,
                dragVelocityPxPerSec,
                scrollOffsetPx,
                change,
                dragAmount
            )
        }
    )
}

/**
 * Updates the smoothed velocity from the time since the last event, then moves the offset by the
 * drag.
 */
private fun handleTableDrag(
    maxScrollPx: Float,
    lastDragEventTimeMs: MutableState<Long>,
    dragVelocityPxPerSec: MutableState<Float>,
    scrollOffsetPx: MutableState<Float>,
    change: PointerInputChange,
    dragAmount: Float
) {
    val now = SystemClock.uptimeMillis()
    val lastTime = lastDragEventTimeMs.value
    // Clamping to 1 ms keeps two events in the same millisecond from dividing by zero.
    val dt = (now - lastTime).coerceAtLeast(1L)
    
    // Smooth the velocity estimate: take the first sample as is, then blend with the previous one
    val instantVelocity = -dragAmount / dt * 1000f
    // For example, a move of -20 px after 10 ms gives 2000 px/s. With a previous value of 1000,
    // the blend is 350 + 1300 = 1650.
    dragVelocityPxPerSec.value = if (dragVelocityPxPerSec.value == 0f) {
        instantVelocity
    } else {
        dragVelocityPxPerSec.value * 0.35f + instantVelocity * 0.65f
    }
    
    lastDragEventTimeMs.value = now
    // The offset moves opposite to the finger and stays between 0 and maxScrollPx, so dragging
    // left by 20 from 0 gives 20.
    scrollOffsetPx.value = (scrollOffsetPx.value - dragAmount).coerceIn(0f, maxScrollPx)
}
