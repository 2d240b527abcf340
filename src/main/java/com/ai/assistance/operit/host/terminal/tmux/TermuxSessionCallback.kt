package com.ai.assistance.operit.host.terminal.tmux

/**
 * The suspend signature lets it stand in wherever a suspending output handler is expected.
 */
private suspend fun handleHiddenOutput(value: String) {
    // Intentionally a no-op.
}
