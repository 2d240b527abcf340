/*
 * Exposes the cleaner regex list as a cold Flow, where each collect wraps the caller's collector
 * in a new TtsCleanerRegexsCollector and collects upstream through it.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TtsCleanerRegexsFlow(
        private val upstream: Flow<Preferences>
) : Flow<List<String>> {
    override suspend fun collect(collector: FlowCollector<List<String>>) {
        val mapCollector = TtsCleanerRegexsCollector(collector)
        upstream.collect(mapCollector)
    }
}
