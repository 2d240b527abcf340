package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Upstream must emit Preferences, or the cast throws ClassCastException. An absent key emits
 * false, never null.
 */
class ChatHeaderOverlayModeCollector(private val downstream: FlowCollector<Boolean>) :
        FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val preferences = value as Preferences
        downstream.emit(preferences[UserPreferencesManager.CHAT_HEADER_OVERLAY_MODE] ?: false)
    }
}
