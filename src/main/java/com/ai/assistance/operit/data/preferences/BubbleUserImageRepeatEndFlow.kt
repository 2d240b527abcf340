package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 用户图片重复区域结束位置
 */
class BubbleUserImageRepeatEndFlow(
    private val upstream: Flow<Preferences>
) : Flow<Float> {
    /**
     * Each collect call subscribes upstream again; every Preferences snapshot maps to exactly one
     * Float.
     */
    override suspend fun collect(collector: FlowCollector<Float>) {
        upstream.collect(BubbleUserImageRepeatEndCollector(collector))
    }
}
