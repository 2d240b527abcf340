package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class BubbleAiBubbleLiquidGlassCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An absent key emits false, so the effect stays off until a value is stored.
        downstream.emit(value[UserPreferencesManager.BUBBLE_AI_BUBBLE_LIQUID_GLASS] ?: false)
    }
}
