/*
 * Keeps both scroll offsets inside their valid ranges: for example, a vertical offset of 350 with
 * a maximum of 300 becomes 300, and a negative offset becomes 0.
 */
package com.ai.assistance.operit.ui.common.markdown

import androidx.compose.runtime.MutableState

internal suspend fun canvasMonospaceClampScrollOffsets(
    maxVerticalOffsetPx: Float,
    verticalOnlyScroll: Boolean,
    maxHorizontalOffsetPx: Float,
    verticalOffsetPx: MutableState<Float>,
    horizontalOffsetPx: MutableState<Float>
) {
    verticalOffsetPx.value = verticalOffsetPx.value.coerceIn(0f, maxVerticalOffsetPx)
    // Vertical-only mode pins the horizontal offset at 0 whatever its maximum.
    horizontalOffsetPx.value = if (verticalOnlyScroll) 0f else {
        horizontalOffsetPx.value.coerceIn(0f, maxHorizontalOffsetPx)
    }
}
