/*
 * Serializable tool result that holds the requested and actual sleep durations in milliseconds.
 */
package com.ai.assistance.operit.core.tools

import kotlinx.serialization.Serializable

/** Result data for sleep operation */
@Serializable
data class SleepResultData(val requestedMs: Int, val sleptMs: Int) : ToolResultData() {
    override fun toString(): String {
        // Only sleptMs appears in the text; requestedMs is left out.
        return "Slept for ${sleptMs}ms"
    }
}
