package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that transforms Preferences into a Boolean indicating whether to use custom font
 */
class UseCustomFontFlow(private val flow: Flow<Preferences>) : Flow<Boolean> {
    /**
     * Every upstream Preferences emission yields one Boolean, even when the flag itself is
     * unchanged.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(UseCustomFontCollector(collector))
    }
}
