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
