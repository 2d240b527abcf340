package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** A custom Flow that extracts USE_CUSTOM_FONT preference */
class UseCustomFontFlow(private val sourceFlow: Flow<Preferences>) : Flow<Boolean> {
    /**
     * Each Preferences emission yields exactly one Boolean, even when the font flag is unchanged.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        sourceFlow.collect(UseCustomFontCollector(collector))
    }
}

/**
 * Flow that transforms Preferences into a Boolean indicating whether to use custom font
 */
class BubbleAiUseCustomFontFlow(private val flow: Flow<Preferences>) : Flow<Boolean> {
    /**
     * Every upstream Preferences emission yields one Boolean, even when the flag itself is
     * unchanged.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(BubbleAiUseCustomFontCollector(collector))
    }
}
