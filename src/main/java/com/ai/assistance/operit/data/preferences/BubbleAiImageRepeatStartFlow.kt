/*
 * Maps each Preferences snapshot from the upstream flow to the stored repeat-area start value,
 * falling back to 0.35f when the key is unset.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 从 DataStore [Preferences] 流中映射“重复区起点”；未写入时默认 0.35f。
 */
internal class BubbleAiImageRepeatStartFlow(
    private val upstream: Flow<Preferences>
) : Flow<Float> {
    /**
     * Nothing is cached, so every collector triggers a fresh upstream collection and sees one
     * Float per upstream snapshot.
     */
    override suspend fun collect(collector: FlowCollector<Float>) {
        upstream.collect(Collector(collector))
    }

    private class Collector(
        private val collector: FlowCollector<Float>
    ) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            // The emit suspends until downstream handles it, so upstream is paced by the consumer.
            collector.emit(value[UserPreferencesManager.BUBBLE_AI_IMAGE_REPEAT_START] ?: 0.35f)
        }
    }
}
