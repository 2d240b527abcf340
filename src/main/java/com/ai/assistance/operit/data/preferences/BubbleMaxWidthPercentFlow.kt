package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BubbleMaxWidthPercentFlow(
    private val upstream: Flow<Preferences>
) : Flow<Int> {
    /**
     * Each collect starts a fresh upstream collection; nothing is shared between collectors.
     */
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(BubbleMaxWidthPercentCollector(collector))
    }
}
