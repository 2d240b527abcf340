package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each preferences snapshot yields the user bubble's left padding; 12f when the key was never
 * written.
 */
class BubbleUserContentPaddingLeftFlow(private val upstream: Flow<Preferences>) : Flow<Float> {
    override suspend fun collect(collector: FlowCollector<Float>) {
        upstream.collect { value ->
          val result = value[UserPreferencesManager.BUBBLE_USER_CONTENT_PADDING_LEFT] ?: 12f
          // Emits once per upstream snapshot, even when this value hasn't changed.
          collector.emit(result)
        }
    }
}
