package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ShowModelProviderCollector<T>(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Emitting anything other than Preferences throws ClassCastException before the downstream
        // collector sees it.
        val preferences = value as Preferences
        val showProvider = preferences[UserPreferencesManager.KEY_SHOW_MODEL_PROVIDER] ?: false // 默认不显示
        collector.emit(showProvider)
    }
}
