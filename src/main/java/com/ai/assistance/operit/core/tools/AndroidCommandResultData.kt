package com.ai.assistance.operit.core.tools

import kotlinx.serialization.Serializable

/**
 * Structured result of an executed shell command: its output streams, exit code, whether it
 * timed out and how long it ran.
 */
@Serializable
data class AndroidCommandResultData(
    val command: String,
    val stdout: String,
    val stderr: String,
    val exitCode: Int,
    val timedOut: Boolean = false,
    val durationMs: Long = 0L
) : ToolResultData() {
    override fun toString(): String {
        return buildString {
            append("Android Command Execution Result:").append('\n')
            append("Command: $command").append('\n')
            append("Exit Code: $exitCode").append('\n')
            append("Duration Ms: $durationMs").append('\n')
            // This line appears only when the run timed out, so its absence means no timeout.
            if (timedOut) {
                append("Timed Out: true").append('\n')
            }
            append("\nStdout:").append('\n')
            append(stdout).append('\n')
            // Stderr gets a section only when it has non-whitespace text, while stdout always gets
            // one, even when empty.
            if (stderr.isNotBlank()) {
                append("\nStderr:").append('\n')
                append(stderr).append('\n')
            }
        }
    }
}
