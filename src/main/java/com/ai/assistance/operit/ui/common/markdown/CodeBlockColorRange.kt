/*
 * One colored span of a code line, with its ARGB color.
 */
package com.ai.assistance.operit.ui.common.markdown

internal data class CodeBlockColorRange(val start: Int, val end: Int, val colorArgb: Int)
