/*
 * Adapts a Preferences collector into one that emits the AI bubble image's left crop as a Float.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class BubbleAiImageCropLeftCollector(
    private val downstream: FlowCollector<Float>
) : FlowCollector<Preferences> {
    override suspend fun emit(preferences: Preferences) {
        // An unset key emits 0.0f.
        downstream.emit(preferences.get(UserPreferencesManager.BUBBLE_AI_IMAGE_CROP_LEFT) ?: 0.0f)
    }
}
