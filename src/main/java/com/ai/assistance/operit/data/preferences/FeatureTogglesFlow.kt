/*
 * Adapts a preferences flow into a flow of feature-toggle maps: each collection subscribes to the
 * upstream and decodes every emitted snapshot through FeatureTogglesCollector.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class FeatureTogglesFlow(private val upstream: Flow<Preferences>, private val apiPreferences: ApiPreferences) : Flow<Map<String, Boolean>> {
    override suspend fun collect(collector: FlowCollector<Map<String, Boolean>>) {
        // Nothing is read until a caller collects, and each new collector starts its own upstream
        // collection.
        upstream.collect(FeatureTogglesCollector(collector, apiPreferences))
    }
}
