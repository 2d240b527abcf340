/*
 * Exposes the drawer water glass setting as a boolean stream by collecting the preferences stream
 * through its matching collector.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Flow for navigation drawer water glass preference */
class NavigationDrawerWaterGlassFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(NavigationDrawerWaterGlassFlowCollector(collector))
    }
}
