package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Upstream must emit Preferences, or the cast throws ClassCastException. An absent key emits null.
 */
class ChatHeaderHistoryIconColorCollector(private val downstream: FlowCollector<Int?>) :
        FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val preferences = value as Preferences
        downstream.emit(preferences[UserPreferencesManager.CHAT_HEADER_HISTORY_ICON_COLOR])
    }
}
