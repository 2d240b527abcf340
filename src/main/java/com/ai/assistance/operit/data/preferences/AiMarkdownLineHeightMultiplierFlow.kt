package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences

class AiMarkdownLineHeightMultiplierFlow(
        private val upstream: kotlinx.coroutines.flow.Flow<Preferences>
) : kotlinx.coroutines.flow.Flow<Float> {
    /**
     * Emits the mapped Float for every upstream Preferences snapshot, repeated values included.
     */
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Float>) {
        return upstream.collect(AiMarkdownLineHeightMultiplierCollector(collector))
    }
}
