package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class StatusBarHiddenByDefaultCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A key that was never written reads as true, so the status bar counts as hidden.
        collector.emit(value[UserPreferencesManager.STATUS_BAR_HIDDEN] ?: true)
    }
}
