/*
 * Holds the result of a terminal command, rendered as a header of session, command and exit code
 * followed by the raw output.
 */
package com.ai.assistance.operit.core.tools

import kotlinx.serialization.Serializable

/** Result of a command run in a terminal session. */
@Serializable
data class TerminalCommandResultData(
    val command: String,
    val output: String,
    val exitCode: Int,
    val sessionId: String,
    val timedOut: Boolean
) : ToolResultData() {
    override fun toString(): String {
        return buildString {
            appendLine("Terminal Command Execution Result:")
            appendLine("Session: $sessionId")
            appendLine("Command: $command")
            appendLine("Exit Code: $exitCode")
            if (timedOut) {
                appendLine("Timed Out: true")
            }
            // The leading newline leaves a blank line before "Output:", and the output is appended
            // without a trailing newline.
            appendLine("\nOutput:")
            append(output)
        }
    }
}
