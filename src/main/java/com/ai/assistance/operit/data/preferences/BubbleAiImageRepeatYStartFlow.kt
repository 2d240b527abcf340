/*
 * Maps each Preferences snapshot to the repeat-area Y start. The value comes from the Y-specific
 * key first, then the shared start key, then 0.35f. A collect call wraps the downstream collector
 * and collects upstream once.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 重复区 Y 方向起点；无独立存盘时回退到 [UserPreferencesManager.BUBBLE_AI_IMAGE_REPEAT_START]，再无则默认 0.35f。
 */
internal class BubbleAiImageRepeatYStartFlow(
    private val upstream: Flow<Preferences>
) : Flow<Float> {
    override suspend fun collect(collector: FlowCollector<Float>) {
        upstream.collect(Collector(collector))
    }

    private class Collector(
        private val collector: FlowCollector<Float>
    ) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            // For example, with Y_START unset and START set to 0.2f, this emits 0.2f. With Y_START
            // set to 0.4f, it emits 0.4f whatever START holds. With both unset, it emits 0.35f.
            collector.emit(
                value[UserPreferencesManager.BUBBLE_AI_IMAGE_REPEAT_Y_START]
                    ?: value[UserPreferencesManager.BUBBLE_AI_IMAGE_REPEAT_START]
                    ?: 0.35f
            )
        }
    }
}
