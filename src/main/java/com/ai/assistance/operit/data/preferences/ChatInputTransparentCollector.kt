package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ChatInputTransparentCollector(private val collector: FlowCollector<Boolean>) :
        FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A key that was never written yields false, meaning the input window is not transparent.
        collector.emit(value[UserPreferencesManager.CHAT_INPUT_TRANSPARENT] ?: false)
    }
}
