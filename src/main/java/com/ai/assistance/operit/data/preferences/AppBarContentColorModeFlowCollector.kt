/*
 * Turns each Preferences snapshot into the app bar content color mode string for a downstream
 * collector.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AppBarContentColorModeFlowCollector(private val collector: FlowCollector<String>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val key = UserPreferencesManager.APP_BAR_CONTENT_COLOR_MODE
        // A missing key falls back to "light", so downstream never sees null.
        val mode = value[key] ?: "light"
        collector.emit(mode)
    }
}
