/*
 * Carries parsed output, an exit code that may be null, and a completeness flag.
 */
package com.ai.assistance.operit.host.terminal.tmux

internal data class CaptureParse(
    val output: String,
    val exitCode: Int?,
    val complete: Boolean
)
