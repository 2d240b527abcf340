package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class BubbleUserImageRepeatStartCollector(private val collector: FlowCollector<Float>) : FlowCollector<Preferences> {
    override suspend fun emit(preferences: Preferences) {
        // A missing key becomes 0.35f, not the 0f used by the crop values, and every snapshot
        // emits.
        val repeatStart = preferences[UserPreferencesManager.BUBBLE_USER_IMAGE_REPEAT_START] ?: 0.35f
        collector.emit(repeatStart)
    }
}
