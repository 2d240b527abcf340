package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class BubbleUserImageCropLeftCollector(private val collector: FlowCollector<Float>) : FlowCollector<Preferences> {
    override suspend fun emit(preferences: Preferences) {
        // Unset key yields 0.0f, so downstream always receives a non-null Float value.
        collector.emit(preferences[UserPreferencesManager.BUBBLE_USER_IMAGE_CROP_LEFT] ?: 0.0f)
    }
}
