package com.ai.assistance.operit.ui.common.markdown

/** Character width, line height and baseline of the monospace font. */
internal data class CodeBlockMetrics(val charWidth: Float, val lineHeight: Float, val baseline: Float)
