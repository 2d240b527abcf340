package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/** FlowCollector that maps Preferences to the CUSTOM_FONT_PATH value */
class CustomFontPathCollector(private val collector: FlowCollector<String?>) :
        FlowCollector<Preferences> {
    /**
     * No fallback is applied, so a missing CUSTOM_FONT_PATH reaches the collector as null.
     */
    override suspend fun emit(value: Preferences) {
        collector.emit(value[UserPreferencesManager.CUSTOM_FONT_PATH])
    }
}

/**
 * Collector that transforms Preferences into a String? representing the custom font file path
 */
class BubbleAiCustomFontPathCollector(private val collector: FlowCollector<String?>) : FlowCollector<Preferences> {
    /**
     * There is no fallback, so an unset path key reaches collectors as null.
     */
    override suspend fun emit(value: Preferences) {
        collector.emit(
            value[UserPreferencesManager.BUBBLE_AI_CUSTOM_FONT_PATH]
        )
    }
}
