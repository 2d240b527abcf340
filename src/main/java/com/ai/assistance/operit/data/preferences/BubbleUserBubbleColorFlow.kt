package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BubbleUserBubbleColorFlow(
    private val upstream: Flow<Preferences>
) : Flow<Int?> {
    /**
     * Each collect starts a fresh upstream collection, forwarding through a new collector.
     */
    override suspend fun collect(collector: FlowCollector<Int?>) {
        upstream.collect(BubbleUserBubbleColorCollector(collector))
    }
}
