package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class BubbleUserImageRepeatEndCollector(
    private val downstream: FlowCollector<Float>
) : FlowCollector<Preferences> {
    override suspend fun emit(preferences: Preferences) {
        // Emits the stored end position on every preferences change, or 0.65 while the key is
        // unset.
        downstream.emit(preferences.get(UserPreferencesManager.BUBBLE_USER_IMAGE_REPEAT_END) ?: 0.65f)
    }
}
