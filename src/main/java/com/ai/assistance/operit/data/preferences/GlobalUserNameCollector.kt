/*
 * Forwards the stored global user name from each Preferences snapshot downstream, and emits null
 * when no name is saved.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class GlobalUserNameCollector(private val downstream: FlowCollector<String?>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[DisplayPreferencesManager.KEY_GLOBAL_USER_NAME])
    }
}
