/*
 * Turns each Preferences snapshot from upstream into the right content padding of AI bubbles as a
 * Float.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BubbleAiContentPaddingRightFlow(private val upstream: Flow<Preferences>) : Flow<Float> {
    override suspend fun collect(collector: FlowCollector<Float>) {
        // Every upstream snapshot produces one emission, with 12f used when the key is absent.
        upstream.collect { preferences ->
            collector.emit(preferences[UserPreferencesManager.BUBBLE_AI_CONTENT_PADDING_RIGHT] ?: 12f)
        }
    }
}
