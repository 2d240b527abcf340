package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that transforms Preferences into a String representing the system font name
 */
class SystemFontNameCollector(private val collector: FlowCollector<String>) : FlowCollector<Preferences> {
    /**
     * An unset key falls back to "default", so collectors never receive null here.
     */
    override suspend fun emit(value: Preferences) {
        collector.emit(
            value[UserPreferencesManager.Companion.BUBBLE_AI_SYSTEM_FONT_NAME] ?: "default"
        )
    }
}
