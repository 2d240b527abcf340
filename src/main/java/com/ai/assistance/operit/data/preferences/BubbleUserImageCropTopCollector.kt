package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class BubbleUserImageCropTopCollector(private val collector: FlowCollector<Float>) : FlowCollector<Preferences> {
    override suspend fun emit(preferences: Preferences) {
        // An unset BUBBLE_USER_IMAGE_CROP_TOP reads as 0.0f, like the left crop.
        collector.emit(preferences[UserPreferencesManager.BUBBLE_USER_IMAGE_CROP_TOP] ?: 0.0f)
    }
}
