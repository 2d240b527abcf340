package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BubbleUserBubbleLiquidGlassFlow(
    private val upstream: Flow<Preferences>
) : Flow<Boolean> {
    /**
     * Each collect starts a fresh upstream collection, forwarding through a new collector.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(BubbleUserBubbleLiquidGlassCollector(collector))
    }
}
