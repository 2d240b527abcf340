/*
 * Reads whether forced app bar content color is enabled from each Preferences snapshot and emits
 * that Boolean downstream.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ForceAppBarContentColorEnabledFlowCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val key = UserPreferencesManager.FORCE_APP_BAR_CONTENT_COLOR_ENABLED
        // An unset key counts as disabled (false).
        val enabled = value[key] ?: false
        collector.emit(enabled)
    }
}
