package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ChatHeaderTransparentCollector(private val collector: FlowCollector<Boolean>) :
        FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A key that was never written yields false, meaning the header is not transparent.
        collector.emit(value[UserPreferencesManager.CHAT_HEADER_TRANSPARENT] ?: false)
    }
}
