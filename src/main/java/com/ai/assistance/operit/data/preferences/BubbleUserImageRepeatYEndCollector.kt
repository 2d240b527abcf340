package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class BubbleUserImageRepeatYEndCollector(
    private val downstream: FlowCollector<Float>
) : FlowCollector<Preferences> {
    override suspend fun emit(preferences: Preferences) {
        // The vertical end key takes priority, then the shared end key, and 0.65 only when both
        // are unset.
        downstream.emit(
            preferences.get(UserPreferencesManager.BUBBLE_USER_IMAGE_REPEAT_Y_END)
                ?: preferences.get(UserPreferencesManager.BUBBLE_USER_IMAGE_REPEAT_END)
                ?: 0.65f
        )
    }
}
