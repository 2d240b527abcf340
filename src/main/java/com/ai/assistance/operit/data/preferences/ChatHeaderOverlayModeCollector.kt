/*
 * Turns each preferences snapshot into the chat header overlay mode flag for a downstream Boolean
 * collector.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * An absent key emits false, never null.
 */
class ChatHeaderOverlayModeCollector(private val downstream: FlowCollector<Boolean>) :
        FlowCollector<Preferences> {
    override suspend fun emit(preferences: Preferences) {
        // Downstream cannot tell a stored false from an unset key, since both emit false.
        downstream.emit(preferences[UserPreferencesManager.CHAT_HEADER_OVERLAY_MODE] ?: false)
    }
}
