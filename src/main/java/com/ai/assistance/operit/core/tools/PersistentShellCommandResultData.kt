/*
 * Holds the outcome of one persistent-shell command (its streams, error text, exit code, timeout
 * limit and elapsed time) as a serializable tool result whose toString renders a labelled
 * plain-text report.
 */
package com.ai.assistance.operit.core.tools

import kotlinx.serialization.Serializable

/**
 * timedOut and durationMs have defaults, so callers and decoded input may leave them out and get
 * false and 0.
 */
@Serializable
data class PersistentShellCommandResultData(
        val command: String,
        val stdout: String,
        val stderr: String,
        val error: String,
        val exitCode: Int,
        val timeoutMs: Long,
        val timedOut: Boolean = false,
        val durationMs: Long = 0
) : ToolResultData() {
        /**
         * Header fields always print; the timeout flag prints only when true, and each output
         * section prints only when non-blank, so whitespace-only text is dropped.
         */
        override fun toString(): String {
                return buildString {
                        appendLine("Persistent Shell Command Execution Result:")
                        appendLine("Command: $command")
                        appendLine("Exit Code: $exitCode")
                        appendLine("Timeout Ms: $timeoutMs")
                        appendLine("Duration Ms: $durationMs")
                        if (timedOut) {
                                appendLine("Timed Out: true")
                        }
                        if (stdout.isNotBlank()) {
                                // The leading newline yields a blank line separating each section
                                // from the header.
                                appendLine("\nStdout:")
                                appendLine(stdout)
                        }
                        if (stderr.isNotBlank()) {
                                appendLine("\nStderr:")
                                appendLine(stderr)
                        }
                        if (error.isNotBlank()) {
                                appendLine("\nError:")
                                appendLine(error)
                        }
                }
        }
}
