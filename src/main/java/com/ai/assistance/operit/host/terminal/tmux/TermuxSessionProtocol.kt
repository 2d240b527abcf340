package com.ai.assistance.operit.host.terminal.tmux

import java.util.UUID

/** Marks each command sent to a tmux session, so its output and exit code can be found in a capture. */
class TermuxSessionProtocol {
    fun newCommandToken(): String = "__OPERIT_CMD_" + UUID.randomUUID().toString().replace("-", "") + "__"
}
