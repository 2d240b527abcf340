package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Dedicated Flow class for transforming preferences to UseImage flag
 */
class BubbleUserUseImageFlow(private val flow: Flow<Preferences>) : Flow<Boolean> {
    /**
     * Every upstream Preferences emission yields one Boolean, even when the flag itself is
     * unchanged.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(BubbleUserUseImageCollector(collector))
    }
}
