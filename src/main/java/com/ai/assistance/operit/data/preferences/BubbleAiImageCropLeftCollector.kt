package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class BubbleAiImageCropLeftCollector(
    private val downstream: FlowCollector<Float>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The cast throws if the upstream ever emits a value that is not Preferences.
        val preferences = value as Preferences
        downstream.emit(preferences.get(UserPreferencesManager.BUBBLE_AI_IMAGE_CROP_LEFT) ?: 0.0f)
    }
}
