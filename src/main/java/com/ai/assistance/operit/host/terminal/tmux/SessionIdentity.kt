/*
 * Pairs a source name with a kind string; data-class equality compares both fields.
 */
package com.ai.assistance.operit.host.terminal.tmux

private data class SessionIdentity(
    val sourceName: String,
    val kind: String
)
