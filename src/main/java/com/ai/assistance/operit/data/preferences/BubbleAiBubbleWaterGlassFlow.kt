package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 气泡流体玻璃效果流
 */
class BubbleAiBubbleWaterGlassFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    /**
     * Works like the liquid-glass flow: one Boolean per upstream emission, and repeats are not
     * filtered.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(BubbleAiBubbleWaterGlassCollector(collector))
    }
}
