package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/** FlowCollector that maps Preferences to the SYSTEM_FONT_NAME value */
class SystemFontNameCollector(private val collector: FlowCollector<String>) :
        FlowCollector<Preferences> {
    /**
     * An absent SYSTEM_FONT_NAME falls back to "default", so subscribers never see null.
     */
    override suspend fun emit(value: Preferences) {
        collector.emit(value[UserPreferencesManager.SYSTEM_FONT_NAME] ?: "default")
    }
}

/**
 * Collector that transforms Preferences into a String representing the system font name
 */
class BubbleAiSystemFontNameCollector(private val collector: FlowCollector<String>) : FlowCollector<Preferences> {
    /**
     * An unset key falls back to "default", so collectors never receive null here.
     */
    override suspend fun emit(value: Preferences) {
        collector.emit(
            value[UserPreferencesManager.BUBBLE_AI_SYSTEM_FONT_NAME] ?: "default"
        )
    }
}
