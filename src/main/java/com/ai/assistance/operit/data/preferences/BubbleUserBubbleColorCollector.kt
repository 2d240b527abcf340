package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

// Emits the user bubble color, null when unset.
class BubbleUserBubbleColorCollector(private val downstream: FlowCollector<Int?>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // No default is applied, so downstream must treat null as unset.
        downstream.emit(value[UserPreferencesManager.BUBBLE_USER_BUBBLE_COLOR])
    }
}
