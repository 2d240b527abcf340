/*
 * Brings both scroll offsets back into range. With auto-scroll on, it stops any vertical fling and
 * jumps to the bottom, marking that write as programmatic. Otherwise it only clamps, the same way
 * canvasMonospaceClampScrollOffsets does.
 */
package com.ai.assistance.operit.ui.common.markdown

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState

internal suspend fun canvasMonospaceScrollEdgeEffect(
    verticalFlingAnim: Animatable<Float, AnimationVector1D>,
    maxVerticalOffsetPx: Float,
    verticalOnlyScroll: Boolean,
    maxHorizontalOffsetPx: Float,
    autoScrollEnabled: MutableState<Boolean>,
    isProgrammaticScroll: MutableState<Boolean>,
    verticalOffsetPx: MutableState<Float>,
    horizontalOffsetPx: MutableState<Float>
) {
    if (autoScrollEnabled.value) {
        // Raised around the write so code that reads isProgrammaticScroll, such as the vertical
        // fling callback, can tell this jump from a user scroll.
        isProgrammaticScroll.value = true
        verticalFlingAnim.stop()
        try {
            verticalOffsetPx.value = maxVerticalOffsetPx
        } finally {
            isProgrammaticScroll.value = false
        }
        horizontalOffsetPx.value = if (verticalOnlyScroll) 0f else {
            horizontalOffsetPx.value.coerceIn(0f, maxHorizontalOffsetPx)
        }
    } else {
        verticalOffsetPx.value = verticalOffsetPx.value.coerceIn(0f, maxVerticalOffsetPx)
        horizontalOffsetPx.value = if (verticalOnlyScroll) 0f else {
            horizontalOffsetPx.value.coerceIn(0f, maxHorizontalOffsetPx)
        }
    }
}
