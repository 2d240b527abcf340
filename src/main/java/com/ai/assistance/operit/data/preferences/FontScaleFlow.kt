/*
 * Exposes a Preferences flow as a Float flow by routing every snapshot through FontScaleCollector.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** A custom Flow that extracts FONT_SCALE preference */
class FontScaleFlow(private val sourceFlow: Flow<Preferences>) : Flow<Float> {
    override suspend fun collect(collector: FlowCollector<Float>) {
        // Every call to collect starts a separate collection of sourceFlow.
        sourceFlow.collect(FontScaleCollector(collector))
    }
}
