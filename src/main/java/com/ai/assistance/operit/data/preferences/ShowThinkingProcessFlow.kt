/*
 * Turns each Preferences snapshot from upstream into a Boolean for the show-thinking-process
 * setting.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ShowThinkingProcessFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Defaults to true when the key is unset, so the setting starts enabled until it is stored
        // as false.
        upstream.collect { preferences ->
            collector.emit(preferences[UserPreferencesManager.KEY_SHOW_THINKING_PROCESS] ?: true)
        }
    }
}
