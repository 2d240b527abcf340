package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences

class ChatSettingsButtonEndPaddingCollector(
        private val downstream: kotlinx.coroutines.flow.FlowCollector<Float>
) : kotlinx.coroutines.flow.FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An absent key yields 2f, so downstream always receives a value, never null.
        return downstream.emit(value[UserPreferencesManager.CHAT_SETTINGS_BUTTON_END_PADDING] ?: 2f)
    }
}
