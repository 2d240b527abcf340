/*
 * Defines a serializable record of one managed Termux command and turns it into a plain-text
 * report through toString. Null optional fields are left out of the report, while the state and
 * the persistence flag are printed every time.
 */
package com.ai.assistance.operit.core.tools

import kotlinx.serialization.Serializable

/**
 * Structured result of a managed Termux command execution.
 *
 * Carries the command, session details, [state], collected [output], optional [cursor] and
 * [exitCode], and setup information when dependencies are missing.
 */
@Serializable
data class TermuxExecResultData(
        val command: String? = null,
        val sessionId: String? = null,
        val sessionName: String? = null,
        val target: String = "termux",
        val state: String,
        val output: String = "",
        val cursor: String? = null,
        val exitCode: Int? = null,
        val persistent: Boolean = false,
        val setupRequired: Boolean = false,
        val setupCommand: String? = null,
        val missingDependencies: List<String> = emptyList(),
        val error: String? = null
) : ToolResultData() {
        /**
         * Builds the report in a fixed order: the header, the state and optional details, then the
         * setup block, then the output and error sections, each set off by a blank line.
         */
        override fun toString(): String = buildString {
                appendLine("Managed Termux Execution Result:")
                appendLine("State: $state")
                sessionId?.let { appendLine("Session: $it") }
                sessionName?.let { appendLine("Session Name: $it") }
                command?.let { appendLine("Command: $it") }
                exitCode?.let { appendLine("Exit Code: $it") }
                cursor?.let { appendLine("Cursor: $it") }
                appendLine("Persistent: $persistent")

                if (setupRequired) {
                        appendLine("Setup Required: true")
                        // An empty dependency list drops only this line, and the install hint
                        // still follows.
                        if (missingDependencies.isNotEmpty()) {
                                appendLine("Missing Dependencies: ${missingDependencies.joinToString(", ")}")
                        }
                        // A null setupCommand falls back to installing tmux, so a setup-required
                        // report always carries an install command.
                        appendLine(
                                "Install with execute_termux_command: ${setupCommand ?: "pkg install -y tmux"}"
                        )
                }
                if (output.isNotEmpty()) {
                        appendLine()
                        appendLine("Output:")
                        appendLine(output)
                }
                // A blank or whitespace-only error is skipped just like a null one, so no empty
                // Error section is printed.
                error?.takeIf { it.isNotBlank() }?.let {
                        appendLine()
                        appendLine("Error:")
                        appendLine(it)
                }
        }
}
