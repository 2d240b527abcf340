/*
 * Serializable tool result describing a terminal session that was obtained; toString renders it as
 * a one-line success message.
 */
package com.ai.assistance.operit.core.tools

import kotlinx.serialization.Serializable

@Serializable
data class TerminalSessionCreationResultData(
        val sessionId: String,
        val sessionName: String,
        val isNewSession: Boolean
) : ToolResultData() {
    override fun toString(): String {
        // The flag only switches between created and retrieved wording; the name and ID appear the
        // same way in both.
        if (isNewSession) {
            return "Successfully created new terminal session. Session Name: '$sessionName', Session ID: $sessionId"
        } else {
            return "Successfully retrieved existing terminal session. Session Name: '$sessionName', Session ID: $sessionId"
        }
    }
}
