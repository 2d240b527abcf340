package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class BubbleAiImageUriCollector(private val collector: FlowCollector<String?>) : FlowCollector<Preferences> {
    override suspend fun emit(preferences: Preferences) {
        // No default is applied, so an unset URI reaches the collector as null.
        collector.emit(preferences[UserPreferencesManager.BUBBLE_AI_IMAGE_URI])
    }
}
