package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 用户图片重复区域垂直起始位置
 */
class BubbleUserImageRepeatYStartFlow(
    private val upstream: Flow<Preferences>
) : Flow<Float> {
    /**
     * Repeated equal values are passed on unchanged, because nothing here filters out consecutive
     * duplicates.
     */
    override suspend fun collect(collector: FlowCollector<Float>) {
        upstream.collect(BubbleUserImageRepeatYStartCollector(collector))
    }
}
