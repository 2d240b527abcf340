/*
 * Maps each Preferences snapshot to the repeat-area Y end. The value comes from the Y-specific key
 * first, then the shared end key, then 0.65f. A collect call wraps the downstream collector and
 * collects upstream once.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 重复区 Y 方向终点；无独立存盘时回退到 [UserPreferencesManager.BUBBLE_AI_IMAGE_REPEAT_END]，再无则默认 0.65f。
 */
internal class BubbleAiImageRepeatYEndFlow(
    private val upstream: Flow<Preferences>
) : Flow<Float> {
    override suspend fun collect(collector: FlowCollector<Float>) {
        upstream.collect(Collector(collector))
    }

    private class Collector(
        private val collector: FlowCollector<Float>
    ) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            // For example, with Y_END unset and END set to 0.8f, this emits 0.8f. With Y_END set
            // to 0.5f, it emits 0.5f whatever END holds. With both unset, it emits 0.65f.
            collector.emit(
                value[UserPreferencesManager.BUBBLE_AI_IMAGE_REPEAT_Y_END]
                    ?: value[UserPreferencesManager.BUBBLE_AI_IMAGE_REPEAT_END]
                    ?: 0.65f
            )
        }
    }
}
