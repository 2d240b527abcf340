/*
 * Wraps an upstream Preferences flow as a Float flow, collected through a new
 * BubbleAiImageScaleCollector each time.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 从 DataStore [Preferences] 流中映射 AI 气泡图片缩放比例；未写入时默认 1.0f。
 */
internal class BubbleAiImageScaleFlow(
    private val upstream: Flow<Preferences>
) : Flow<Float> {
    override suspend fun collect(collector: FlowCollector<Float>) {
        // With no catch here, upstream errors and cancellation reach the caller.
        upstream.collect(BubbleAiImageScaleCollector(collector))
    }
}
