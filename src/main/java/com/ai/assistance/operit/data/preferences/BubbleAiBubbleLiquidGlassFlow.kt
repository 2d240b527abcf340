package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 气泡液态玻璃效果流
 */
class BubbleAiBubbleLiquidGlassFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    /**
     * Each collect re-collects upstream, and every Preferences emission yields one value, repeats
     * included.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(BubbleAiBubbleLiquidGlassCollector(collector))
    }
}
