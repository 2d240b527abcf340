package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences

class ChatAreaHorizontalPaddingCollector(
        private val downstream: kotlinx.coroutines.flow.FlowCollector<Float>
) : kotlinx.coroutines.flow.FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key falls back to 16f instead of emitting null downstream.
        return downstream.emit(value[UserPreferencesManager.CHAT_AREA_HORIZONTAL_PADDING] ?: 16f)
    }
}
