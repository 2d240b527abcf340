package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** A custom Flow that extracts CUSTOM_FONT_PATH preference */
class CustomFontPathFlow(private val sourceFlow: Flow<Preferences>) : Flow<String?> {
    /**
     * Unlike the other font flows, this one is nullable and passes absence straight through.
     */
    override suspend fun collect(collector: FlowCollector<String?>) {
        sourceFlow.collect(CustomFontPathCollector(collector))
    }
}

/**
 * Flow that transforms Preferences into a String? representing the custom font file path
 */
class BubbleAiCustomFontPathFlow(private val flow: Flow<Preferences>) : Flow<String?> {
    /**
     * Every upstream Preferences emission yields one path, which may be null, hence String?.
     */
    override suspend fun collect(collector: FlowCollector<String?>) {
        flow.collect(BubbleAiCustomFontPathCollector(collector))
    }
}
