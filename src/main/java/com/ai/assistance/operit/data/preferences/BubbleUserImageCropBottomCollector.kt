package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class BubbleUserImageCropBottomCollector(private val collector: FlowCollector<Float>) : FlowCollector<Preferences> {
    override suspend fun emit(preferences: Preferences) {
        // A missing key becomes 0f, and any preference write re-emits even when this value hasn't
        // changed.
        val cropBottom = preferences[UserPreferencesManager.BUBBLE_USER_IMAGE_CROP_BOTTOM] ?: 0f
        collector.emit(cropBottom)
    }
}
