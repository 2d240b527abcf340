package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that transforms Preferences into a String representing the selected font type
 */
class FontTypeCollector(private val collector: FlowCollector<String>) : FlowCollector<Preferences> {
    /**
     * An unset key emits "system", so downstream collectors never receive null here.
     */
    override suspend fun emit(value: Preferences) {
        collector.emit(
            value[UserPreferencesManager.Companion.BUBBLE_AI_FONT_TYPE] ?: "system"
        )
    }
}
