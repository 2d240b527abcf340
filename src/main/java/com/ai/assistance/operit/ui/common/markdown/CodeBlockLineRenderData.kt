package com.ai.assistance.operit.ui.common.markdown

/** Immutable per-line rendering data with pre-wrapped rows. */
internal data class CodeBlockLineRenderData(
        val text: String,
        val colorRanges: List<CodeBlockColorRange>,
        val rows: List<CodeBlockWrappedRow>,
        val maxCells: Int
)
