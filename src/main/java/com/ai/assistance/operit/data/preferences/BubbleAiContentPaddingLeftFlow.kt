/*
 * Turns each Preferences snapshot from upstream into the left content padding of AI bubbles as a
 * Float.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BubbleAiContentPaddingLeftFlow(private val upstream: Flow<Preferences>) : Flow<Float> {
    override suspend fun collect(collector: FlowCollector<Float>) {
        // Emits once per snapshot, even when the value is unchanged; an unset key yields 12f.
        upstream.collect { preferences ->
            collector.emit(preferences[UserPreferencesManager.BUBBLE_AI_CONTENT_PADDING_LEFT] ?: 12f)
        }
    }
}
