package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AiMarkdownLetterSpacingFlow(
    private val upstream: Flow<Preferences>
) : Flow<Float> {
    override suspend fun collect(collector: FlowCollector<Float>) {
        // Each collect call subscribes to upstream afresh and wraps only this downstream
        // collector.
        upstream.collect(AiMarkdownLetterSpacingCollector(collector))
    }
}
