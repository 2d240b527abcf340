package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class BubbleUserImageScaleCollector(
    private val downstream: FlowCollector<Float>
) : FlowCollector<Preferences> {
    override suspend fun emit(preferences: Preferences) {
        // Emits 1.0 whenever the scale key has no stored value in the current snapshot.
        downstream.emit(preferences.get(UserPreferencesManager.BUBBLE_USER_IMAGE_SCALE) ?: 1.0f)
    }
}
