package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class BubbleUserImageCropRightCollector(private val collector: FlowCollector<Float>) : FlowCollector<Preferences> {
    override suspend fun emit(preferences: Preferences) {
        // A missing key becomes 0f, so collectors never get null, and every snapshot emits,
        // including unchanged ones.
        val cropRight = preferences[UserPreferencesManager.BUBBLE_USER_IMAGE_CROP_RIGHT] ?: 0f
        collector.emit(cropRight)
    }
}
