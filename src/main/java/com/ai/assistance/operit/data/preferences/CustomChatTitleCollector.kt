package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class CustomChatTitleCollector(
    private val downstream: FlowCollector<String?>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // No fallback here, so an unset or removed key emits null downstream.
        val result = value[UserPreferencesManager.KEY_CUSTOM_CHAT_TITLE]
        downstream.emit(result)
    }
}
