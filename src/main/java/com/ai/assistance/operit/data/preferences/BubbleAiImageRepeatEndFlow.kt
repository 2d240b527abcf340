/*
 * Maps each Preferences snapshot from the upstream flow to the stored repeat-area end value,
 * falling back to 0.65f when the key is unset.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 从 DataStore [Preferences] 流中映射“重复区终点”；未写入时默认 0.65f。
 */
internal class BubbleAiImageRepeatEndFlow(
    private val upstream: Flow<Preferences>
) : Flow<Float> {
    /**
     * Each collect call starts its own upstream collection, wrapping the downstream collector, so
     * every upstream snapshot yields exactly one Float.
     */
    override suspend fun collect(collector: FlowCollector<Float>) {
        upstream.collect(Collector(collector))
    }

    private class Collector(
        private val collector: FlowCollector<Float>
    ) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            // Values are not deduplicated: a change to an unrelated key emits the same float
            // again.
            collector.emit(value[UserPreferencesManager.BUBBLE_AI_IMAGE_REPEAT_END] ?: 0.65f)
        }
    }
}
