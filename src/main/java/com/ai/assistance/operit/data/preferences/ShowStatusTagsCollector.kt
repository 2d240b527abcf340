package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ShowStatusTagsCollector<T>(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // T must be Preferences at runtime; any other value throws ClassCastException.
        val preferences = value as Preferences
        val showTags = preferences[UserPreferencesManager.KEY_SHOW_STATUS_TAGS] ?: true // 默认启用显示
        collector.emit(showTags)
    }
}
