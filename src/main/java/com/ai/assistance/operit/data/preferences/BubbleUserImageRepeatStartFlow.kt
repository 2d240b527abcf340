package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Cold flow that maps each Preferences snapshot to BUBBLE_USER_IMAGE_REPEAT_START through its
 * collector.
 */
class BubbleUserImageRepeatStartFlow(private val upstream: Flow<Preferences>) : Flow<Float> {
    override suspend fun collect(collector: FlowCollector<Float>) {
        upstream.collect(
            BubbleUserImageRepeatStartCollector(collector)
        )
    }
}
