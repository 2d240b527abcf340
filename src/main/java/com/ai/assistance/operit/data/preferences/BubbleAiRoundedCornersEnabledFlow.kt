package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * AI-bubble rounded corners default to true until the key is explicitly stored.
 */
class BubbleAiRoundedCornersEnabledFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect { value ->
          val result = value[UserPreferencesManager.BUBBLE_AI_ROUNDED_CORNERS_ENABLED] ?: true
          collector.emit(result)
        }
    }
}
