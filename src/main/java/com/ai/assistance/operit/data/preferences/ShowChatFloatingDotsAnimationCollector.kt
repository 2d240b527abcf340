package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ShowChatFloatingDotsAnimationCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An unset key yields true, so collectors see false only after false is explicitly stored.
        val result = value[UserPreferencesManager.KEY_SHOW_CHAT_FLOATING_DOTS_ANIMATION] ?: true
        downstream.emit(result)
    }
}
