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
