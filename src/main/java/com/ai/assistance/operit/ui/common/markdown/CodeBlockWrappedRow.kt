package com.ai.assistance.operit.ui.common.markdown

/** A wrapped sub-row within a single logical code line. */
internal data class CodeBlockWrappedRow(val start: Int, val end: Int, val cells: Int)
