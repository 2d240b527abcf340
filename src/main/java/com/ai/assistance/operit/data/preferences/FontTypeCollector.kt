package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/** FlowCollector that maps Preferences to the FONT_TYPE value */
class FontTypeCollector(private val collector: FlowCollector<String>) :
        FlowCollector<Preferences> {
    /**
     * When FONT_TYPE was never written, downstream receives "system" rather than null.
     */
    override suspend fun emit(value: Preferences) {
        collector.emit(value[UserPreferencesManager.FONT_TYPE] ?: "system")
    }
}

/**
 * Collector that transforms Preferences into a String representing the selected font type
 */
class BubbleAiFontTypeCollector(private val collector: FlowCollector<String>) : FlowCollector<Preferences> {
    /**
     * An unset key emits "system", so downstream collectors never receive null here.
     */
    override suspend fun emit(value: Preferences) {
        collector.emit(
            value[UserPreferencesManager.BUBBLE_AI_FONT_TYPE] ?: "system"
        )
    }
}
