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
