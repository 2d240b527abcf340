package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each snapshot to the user bubble's left padding, defaulting to 12f when unset.
 */
class BubbleUserContentPaddingLeftMappedFlow(private val upstream: Flow<Preferences>) : Flow<Float> {
    /**
     * Each collect starts a fresh collection of the upstream flow.
     */
    override suspend fun collect(collector: FlowCollector<Float>) {
        upstream.collect { value ->
          val result = value[UserPreferencesManager.BUBBLE_USER_CONTENT_PADDING_LEFT] ?: 12f
          collector.emit(result)
        }
    }
}
