package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ShowRoleNameCollector<T>(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // T must be Preferences at runtime; any other value throws ClassCastException.
        val preferences = value as Preferences
        val showName = preferences[UserPreferencesManager.KEY_SHOW_ROLE_NAME] ?: true // 默认显示
        collector.emit(showName)
    }
}
