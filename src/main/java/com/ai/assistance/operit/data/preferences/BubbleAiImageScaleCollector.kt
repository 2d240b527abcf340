/*
 * Forwards one Float per Preferences snapshot to the wrapped collector, defaulting the image scale
 * to 1.0f when the key is unset.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * 将 [Preferences] 映射为图片缩放比例后转发；未写入时默认 1.0f。
 */
internal class BubbleAiImageScaleCollector(
    private val collector: FlowCollector<Float>
) : FlowCollector<Preferences> {
    /**
     * Suspends until the wrapped collector finishes, so pacing passes straight through.
     */
    override suspend fun emit(value: Preferences) {
        collector.emit(value[UserPreferencesManager.BUBBLE_AI_IMAGE_SCALE] ?: 1.0f)
    }
}
