package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

// Emits the user bubble water glass flag, false when unset.
class BubbleUserBubbleWaterGlassCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key yields false, so downstream never sees null.
        // Emits on every upstream snapshot, even when the flag is unchanged.
        downstream.emit(value[UserPreferencesManager.BUBBLE_USER_BUBBLE_WATER_GLASS] ?: false)
    }
}
