package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 用户图片缩放比例
 */
class BubbleUserImageScaleFlow(
    private val upstream: Flow<Preferences>
) : Flow<Float> {
    /**
     * Each collection starts its own upstream subscription; snapshots map one-to-one to scale
     * values.
     */
    override suspend fun collect(collector: FlowCollector<Float>) {
        upstream.collect(BubbleUserImageScaleCollector(collector))
    }
}
