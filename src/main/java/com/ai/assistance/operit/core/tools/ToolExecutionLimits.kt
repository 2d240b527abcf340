package com.ai.assistance.operit.core.tools

/**
 * Shared bounds for tool execution.
 */
object ToolExecutionLimits {
    /** Maximum characters carried in a text result. */
    const val MAX_TEXT_RESULT_LENGTH = 5000

    /** Maximum bytes returned by file-read style tools. */
    const val MAX_FILE_READ_BYTES = 32000

    /** Default line window used when a read is split into parts. */
    const val DEFAULT_FILE_READ_PART_LINES = 200

    /** Maximum characters allowed in a completed tool result message. */
    const val MAX_FINAL_TOOL_RESULT_MESSAGE_CHARS = 64000
}
