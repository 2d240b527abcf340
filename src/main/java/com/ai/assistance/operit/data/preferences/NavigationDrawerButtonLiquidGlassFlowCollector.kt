/*
 * Maps each emitted preferences snapshot to the liquid glass flag and forwards it downstream.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/** Collector for navigation drawer button liquid glass flow */
class NavigationDrawerButtonLiquidGlassFlowCollector(private val downstream: FlowCollector<Boolean>) :
        FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key reads as false, so snapshots without the key still emit false rather than
        // nothing.
        val liquidGlass = value[UserPreferencesManager.NAVIGATION_DRAWER_BUTTON_LIQUID_GLASS] ?: false
        downstream.emit(liquidGlass)
    }
}
