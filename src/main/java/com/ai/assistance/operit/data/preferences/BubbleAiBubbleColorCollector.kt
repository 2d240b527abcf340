package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class BubbleAiBubbleColorCollector(private val downstream: FlowCollector<Int?>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Null is forwarded when no color is stored; no default is substituted here.
        downstream.emit(value[UserPreferencesManager.BUBBLE_AI_BUBBLE_COLOR])
    }
}
