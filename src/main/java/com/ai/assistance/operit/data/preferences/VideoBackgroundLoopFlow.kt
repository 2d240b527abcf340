/*
 * Exposes the video background loop setting as a boolean stream; collection runs upstream through
 * the matching collector, which supplies the value.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Flow for video background loop preference */
class VideoBackgroundLoopFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(VideoBackgroundLoopFlowCollector(collector))
    }
}
