/*
 * Reads the water glass flag from each preferences snapshot and emits it, one boolean per
 * snapshot, in upstream order.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/** Collector for navigation drawer water glass flow */
class NavigationDrawerWaterGlassFlowCollector(private val downstream: FlowCollector<Boolean>) :
        FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An absent key defaults to false.
        val waterGlass = value[UserPreferencesManager.NAVIGATION_DRAWER_WATER_GLASS] ?: false
        downstream.emit(waterGlass)
    }
}
