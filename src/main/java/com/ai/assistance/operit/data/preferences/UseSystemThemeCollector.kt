package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

// Emits whether the system theme is used, true when unset.
class UseSystemThemeCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Unset defaults to true, unlike the bubble flags, which default to false.
        downstream.emit(value[UserPreferencesManager.USE_SYSTEM_THEME] ?: true)
    }
}
