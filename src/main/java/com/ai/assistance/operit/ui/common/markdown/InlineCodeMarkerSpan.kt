/*
 * Holds the color, text scale and pixel sizes for drawing an inline code background.
 */
package com.ai.assistance.operit.ui.common.markdown

private data class InlineCodeMarkerSpan(
    val backgroundColor: Int,
    val textScale: Float,
    val horizontalPaddingPx: Float,
    val verticalInsetPx: Float,
    val cornerRadiusPx: Float
)
