/*
 * Converts each preferences snapshot into the toolbar transparency flag and passes it on
 * downstream.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/** Collector for toolbar transparency flow */
class ToolbarTransparentFlowCollector(private val downstream: FlowCollector<Boolean>) :
        FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Without a stored value the toolbar is reported as not transparent.
        val transparent = value[UserPreferencesManager.TOOLBAR_TRANSPARENT] ?: false
        downstream.emit(transparent)
    }
}
