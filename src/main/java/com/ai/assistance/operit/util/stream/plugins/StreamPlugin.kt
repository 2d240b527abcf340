package com.ai.assistance.operit.util.stream.plugins

/** Where a plugin stands in recognising its kind of group. */
enum class PluginState {
    /** Not in a group. */
    IDLE,
    /** The chars so far may start a group. */
    TRYING,
    /** In a group. */
    PROCESSING
}

/** A state machine that recognises one kind of group in a char stream, for Stream.splitBy. */
interface StreamPlugin {
    val state: PluginState

    /** Reads the next char and updates [state]; a group ends when it returns to IDLE. */
    fun processChar(c: Char, atStartOfLine: Boolean)

    /** Back to IDLE, forgetting any partial match. */
    fun reset()
}
