package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/** FlowCollector that maps Preferences to the USE_CUSTOM_FONT value */
class UseCustomFontCollector(private val collector: FlowCollector<Boolean>) :
        FlowCollector<Preferences> {
    /**
     * A missing key emits false, so the custom font stays off until a value is stored.
     */
    override suspend fun emit(value: Preferences) {
        collector.emit(value[UserPreferencesManager.USE_CUSTOM_FONT] ?: false)
    }
}

/**
 * Collector that transforms Preferences into a Boolean indicating whether to use custom font
 */
class BubbleAiUseCustomFontCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    /**
     * A missing key emits false, so an unset preference means no custom font.
     */
    override suspend fun emit(value: Preferences) {
        collector.emit(
            value[UserPreferencesManager.BUBBLE_AI_USE_CUSTOM_FONT] ?: false
        )
    }
}
