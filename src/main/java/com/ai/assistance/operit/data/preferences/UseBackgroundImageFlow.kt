/*
 * Turns each Preferences snapshot from upstream into a Boolean for the use-background-image
 * setting.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UseBackgroundImageFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Defaults to false when the key is unset, so the setting stays off until it is stored as
        // true.
        upstream.collect { preferences ->
            collector.emit(preferences[UserPreferencesManager.USE_BACKGROUND_IMAGE] ?: false)
        }
    }
}
