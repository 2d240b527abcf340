/*
 * Holds one Termux command's output, exit status and Termux error details as a serializable tool
 * result, and renders them as a labeled plain-text report.
 */
package com.ai.assistance.operit.core.tools

import kotlinx.serialization.Serializable

/** Represents the result of a Termux command execution. */
@Serializable
data class TermuxCommandResultData(
    val command: String,
    val stdout: String,
    val stderr: String,
    val exitCode: Int,
    val packageName: String = "com.termux",
    val errCode: Int = -1,
    val errmsg: String = "",
    val timedOut: Boolean = false,
    val durationMs: Long = 0
) : ToolResultData() {
    override fun toString(): String {
        return buildString {
            appendLine("Termux Command Execution Result:")
            appendLine("Package: $packageName")
            appendLine("Command: $command")
            appendLine("Exit Code: $exitCode")
            appendLine("Duration Ms: $durationMs")
            // The code line shows when errCode differs from its -1 default or a message exists, so
            // errCode -1 with errmsg "denied" still prints "Termux Err Code: -1".
            if (errCode != -1 || errmsg.isNotBlank()) {
                appendLine("Termux Err Code: $errCode")
            }
            if (timedOut) {
                appendLine("Timed Out: true")
            }
            appendLine("\nStdout:")
            appendLine(stdout)
            // Stderr and Termux error sections are skipped when blank, unlike stdout, which is
            // always printed.
            if (stderr.isNotBlank()) {
                appendLine("\nStderr:")
                appendLine(stderr)
            }
            if (errmsg.isNotBlank()) {
                appendLine("\nTermux Error:")
                appendLine(errmsg)
            }
        }
    }
}
