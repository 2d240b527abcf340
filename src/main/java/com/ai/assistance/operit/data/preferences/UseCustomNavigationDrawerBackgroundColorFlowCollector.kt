/*
 * Converts each preferences snapshot into whether a custom drawer background colour is enabled,
 * emitting one boolean per snapshot to the wrapped collector.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/** Collector for navigation drawer custom background colour flow */
class UseCustomNavigationDrawerBackgroundColorFlowCollector(private val downstream: FlowCollector<Boolean>) :
        FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key yields false, so the custom colour counts as off.
        val useCustomNavigationDrawerBackgroundColor = value[UserPreferencesManager.USE_CUSTOM_NAVIGATION_DRAWER_BACKGROUND_COLOR] ?: false
        downstream.emit(useCustomNavigationDrawerBackgroundColor)
    }
}
