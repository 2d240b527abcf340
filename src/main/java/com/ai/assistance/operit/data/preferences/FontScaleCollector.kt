/*
 * Forwards the font scale from each Preferences snapshot to a wrapped Float collector.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/** FlowCollector that maps Preferences to the FONT_SCALE value */
class FontScaleCollector(private val collector: FlowCollector<Float>) :
        FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing FONT_SCALE key emits 1.0f, so downstream never receives null.
        collector.emit(value[UserPreferencesManager.FONT_SCALE] ?: 1.0f)
    }
}
