/*
 * Serializable tool result carrying a terminal screen snapshot, which toString renders as a header
 * followed by the raw content.
 */
package com.ai.assistance.operit.core.tools

import kotlinx.serialization.Serializable

@Serializable
data class TerminalSessionScreenResultData(
    val sessionId: String,
    val rows: Int,
    val cols: Int,
    val content: String
) : ToolResultData() {
    override fun toString(): String {
        return buildString {
            appendLine("Terminal Session Screen Snapshot:")
            appendLine("Session: $sessionId")
            // Width comes first, so an 80-column, 24-row screen prints 80x24.
            appendLine("Size: ${cols}x$rows")
            appendLine()
            append(content)
        }
    }
}
