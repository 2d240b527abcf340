package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class BubbleAiUseImageCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(preferences: Preferences) {
        // An unset key emits false, so downstream never receives null here.
        collector.emit(preferences[UserPreferencesManager.BUBBLE_AI_USE_IMAGE] ?: false)
    }
}
