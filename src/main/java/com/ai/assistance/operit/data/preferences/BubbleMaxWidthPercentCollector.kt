package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

// Emits the maximum bubble width in percent of the chat width, 85 when unset.
class BubbleMaxWidthPercentCollector(private val downstream: FlowCollector<Int>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[UserPreferencesManager.BUBBLE_MAX_WIDTH_PERCENT] ?: 85)
    }
}
