/*
 * Exposes the app language as a string flow by wrapping a preferences flow.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AppLanguageFlow(
    private val source: Flow<Preferences>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Each source emission yields one value, even if the language is unchanged.
        source.collect(AppLanguageCollector(collector))
    }
}
