/*
 * Tool result holding one string; its text form is that string unchanged.
 */
package com.ai.assistance.operit.core.tools

import kotlinx.serialization.Serializable

/** A plain text result. */
@Serializable
data class StringResultData(val value: String) : ToolResultData() {
    override fun toString(): String = value
}
