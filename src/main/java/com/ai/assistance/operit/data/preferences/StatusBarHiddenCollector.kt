package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class StatusBarHiddenCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A key that was never written reads as false here, unlike StatusBarHiddenByDefaultCollector,
        // which uses true.
        collector.emit(value[UserPreferencesManager.STATUS_BAR_HIDDEN] ?: false)
    }
}
