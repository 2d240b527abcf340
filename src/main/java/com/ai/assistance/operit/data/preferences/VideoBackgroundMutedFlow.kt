package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 视频背景静音设置
 */
class VideoBackgroundMutedFlow(
    private val upstream: Flow<Preferences>
) : Flow<Boolean> {
    /**
     * Each collect call builds a new wrapper and subscribes to upstream once.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(VideoBackgroundMutedCollector(collector))
    }
}
