/*
 * Turns a Preferences flow into a flow of avatar URIs by collecting upstream through
 * GlobalUserAvatarUriCollector for each downstream collector.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GlobalUserAvatarUriFlow(private val upstream: Flow<Preferences>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(GlobalUserAvatarUriCollector(collector))
    }
}
