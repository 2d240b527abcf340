/*
 * Forwards each preferences snapshot downstream as its app language string.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

class AppLanguageCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key falls back to "system", so downstream never receives null.
        collector.emit(value[UserPreferencesManager.APP_LANGUAGE] ?: "system")
    }
}
