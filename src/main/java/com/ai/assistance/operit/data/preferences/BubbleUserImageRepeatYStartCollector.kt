package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class BubbleUserImageRepeatYStartCollector(
    private val downstream: FlowCollector<Float>
) : FlowCollector<Preferences> {
    override suspend fun emit(preferences: Preferences) {
        // The vertical start key takes priority, then the shared start key, and 0.35 only when
        // both are unset.
        downstream.emit(
            preferences.get(UserPreferencesManager.BUBBLE_USER_IMAGE_REPEAT_Y_START)
                ?: preferences.get(UserPreferencesManager.BUBBLE_USER_IMAGE_REPEAT_START)
                ?: 0.35f
        )
    }
}
