package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ShowInputProcessingStatusCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Defaults to true when the key was never written; only a stored false emits false.
        val result = value[UserPreferencesManager.KEY_SHOW_INPUT_PROCESSING_STATUS] ?: true
        downstream.emit(result)
    }
}
