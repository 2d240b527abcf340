/*
 * Result of obtaining a session: its id and name, the host target, and whether the session is new.
 */
package com.ai.assistance.operit.host.terminal.tmux

import com.ai.assistance.operit.host.terminal.HostTerminalTarget

data class TermuxSessionCreation(
    val sessionId: String,
    val sessionName: String,
    val target: HostTerminalTarget,
    val isNewSession: Boolean
)
