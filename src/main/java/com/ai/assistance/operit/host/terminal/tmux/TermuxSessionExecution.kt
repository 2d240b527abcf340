/*
 * Records one command run: the command text, its output, a non-null exit code, the session id, the
 * host target, and whether it timed out.
 */
package com.ai.assistance.operit.host.terminal.tmux

import com.ai.assistance.operit.host.terminal.HostTerminalTarget

data class TermuxSessionExecution(
    val command: String,
    val output: String,
    val exitCode: Int,
    val sessionId: String,
    val target: HostTerminalTarget,
    val timedOut: Boolean
)
