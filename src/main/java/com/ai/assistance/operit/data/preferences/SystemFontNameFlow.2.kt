package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that transforms Preferences into a String representing the system font name
 */
class SystemFontNameFlow(private val flow: Flow<Preferences>) : Flow<String> {
    /**
     * Every upstream Preferences emission yields one font name, even when the value is unchanged.
     */
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(SystemFontNameCollector(collector))
    }
}
