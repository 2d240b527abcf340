package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** A custom Flow that extracts FONT_TYPE preference */
class FontTypeFlow(private val sourceFlow: Flow<Preferences>) : Flow<String> {
    /**
     * Each collect starts its own upstream collection, and every Preferences update re-emits the
     * type.
     */
    override suspend fun collect(collector: FlowCollector<String>) {
        sourceFlow.collect(FontTypeCollector(collector))
    }
}

/**
 * Flow that transforms Preferences into a String representing the selected font type
 */
class BubbleAiFontTypeFlow(private val flow: Flow<Preferences>) : Flow<String> {
    /**
     * Every upstream Preferences emission yields one font type, even when the value is unchanged.
     */
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(BubbleAiFontTypeCollector(collector))
    }
}
