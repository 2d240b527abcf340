package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 用户图片重复区域垂直结束位置
 */
class BubbleUserImageRepeatYEndFlow(
    private val upstream: Flow<Preferences>
) : Flow<Float> {
    /**
     * Every upstream snapshot yields one Float, so repeats of an unchanged value reach the
     * collector.
     */
    override suspend fun collect(collector: FlowCollector<Float>) {
        upstream.collect(BubbleUserImageRepeatYEndCollector(collector))
    }
}
