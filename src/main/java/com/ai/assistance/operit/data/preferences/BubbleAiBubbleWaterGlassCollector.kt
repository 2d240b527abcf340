package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class BubbleAiBubbleWaterGlassCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key reads as false; a stored value passes through unchanged.
        downstream.emit(value[UserPreferencesManager.BUBBLE_AI_BUBBLE_WATER_GLASS] ?: false)
    }
}
