/*
 * Holds a list of session results as a serializable tool result and renders them as plain text,
 * with one header line and one line per session.
 */
package com.ai.assistance.operit.core.tools

import kotlinx.serialization.Serializable

@Serializable
data class TermuxExecSessionListResultData(
        val sessions: List<TermuxExecSessionResultData>
) : ToolResultData() {
    override fun toString(): String {
        if (sessions.isEmpty()) {
            return "No managed Termux exec sessions found."
        }

        // Each entry ends in a newline, and trimEnd removes the final one. Name and exit code are
        // added only when non-null.
        return buildString {
            append("Managed Termux Exec Sessions: ").append(sessions.size).append('\n')
            sessions.forEach { session ->
                append("- ").append(session.sessionId).append(": ").append(session.state)
                session.sessionName?.let { append(" (").append(it).append(")") }
                session.exitCode?.let { append(", exit=").append(it) }
                append('\n')
            }
        }.trimEnd()
    }
}
