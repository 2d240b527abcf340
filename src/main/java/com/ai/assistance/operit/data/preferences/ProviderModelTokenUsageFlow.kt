/*
 * Exposes token usage per provider model as a flow. Each collection subscribes upstream and turns
 * every preferences snapshot into a newly built map through ProviderModelTokenUsageCollector,
 * which reads the counts through the shared ApiPreferences.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlin.Triple
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class ProviderModelTokenUsageFlow(private val upstream: Flow<Preferences>, private val apiPreferences: ApiPreferences) : Flow<Map<String, Triple<Long, Long, Long>>> {
    override suspend fun collect(collector: FlowCollector<Map<String, Triple<Long, Long, Long>>>) {
        upstream.collect(ProviderModelTokenUsageCollector(collector, apiPreferences))
    }
}
