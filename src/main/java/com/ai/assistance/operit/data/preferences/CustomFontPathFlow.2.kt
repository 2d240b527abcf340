package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that transforms Preferences into a String? representing the custom font file path
 */
class CustomFontPathFlow(private val flow: Flow<Preferences>) : Flow<String?> {
    /**
     * Every upstream Preferences emission yields one path, which may be null, hence String?.
     */
    override suspend fun collect(collector: FlowCollector<String?>) {
        flow.collect(CustomFontPathCollector(collector))
    }
}
