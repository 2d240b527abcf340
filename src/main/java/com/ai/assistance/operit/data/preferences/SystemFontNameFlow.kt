package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** A custom Flow that extracts SYSTEM_FONT_NAME preference */
class SystemFontNameFlow(private val sourceFlow: Flow<Preferences>) : Flow<String> {
    /**
     * Values are forwarded without deduplication, so unrelated preference changes repeat the same
     * name.
     */
    override suspend fun collect(collector: FlowCollector<String>) {
        sourceFlow.collect(SystemFontNameCollector(collector))
    }
}

/**
 * Flow that transforms Preferences into a String representing the system font name
 */
class BubbleAiSystemFontNameFlow(private val flow: Flow<Preferences>) : Flow<String> {
    /**
     * Every upstream Preferences emission yields one font name, even when the value is unchanged.
     */
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(BubbleAiSystemFontNameCollector(collector))
    }
}
