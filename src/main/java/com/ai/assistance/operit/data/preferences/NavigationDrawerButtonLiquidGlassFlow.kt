/*
 * Exposes the drawer button liquid glass setting as a boolean stream derived from a preferences
 * stream.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Flow for navigation drawer button liquid glass preference */
class NavigationDrawerButtonLiquidGlassFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collect call starts a new upstream collection, and this class keeps no state
        // between collectors.
        upstream.collect(NavigationDrawerButtonLiquidGlassFlowCollector(collector))
    }
}
