package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AiMarkdownParagraphSpacingFlow(
    private val upstream: Flow<Preferences>
) : Flow<Float> {
    override suspend fun collect(collector: FlowCollector<Float>) {
        // Emits the paragraph spacing once for every upstream snapshot, including unchanged ones.
        upstream.collect(AiMarkdownParagraphSpacingCollector(collector))
    }
}
