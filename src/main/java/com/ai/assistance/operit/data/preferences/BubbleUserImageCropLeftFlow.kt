package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits BUBBLE_USER_IMAGE_CROP_LEFT per upstream emission; an unset key reads as 0.0f.
 */
class BubbleUserImageCropLeftFlow(private val upstream: Flow<Preferences>) : Flow<Float> {
    override suspend fun collect(collector: FlowCollector<Float>) = upstream.collect(BubbleUserImageCropLeftCollector(collector))
}
