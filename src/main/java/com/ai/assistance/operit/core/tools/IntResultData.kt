/*
 * Wraps one integer as a serializable tool result that prints as the bare number.
 */
package com.ai.assistance.operit.core.tools

import kotlinx.serialization.Serializable

@Serializable
data class IntResultData(val value: Int) : ToolResultData() {
    override fun toString(): String {
        return value.toString()
    }
}
