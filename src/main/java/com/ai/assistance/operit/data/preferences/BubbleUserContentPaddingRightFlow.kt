/*
 * Turns each Preferences snapshot from upstream into the right content padding of user bubbles as
 * a Float.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BubbleUserContentPaddingRightFlow(private val upstream: Flow<Preferences>) : Flow<Float> {
    override suspend fun collect(collector: FlowCollector<Float>) {
        // Each snapshot is passed on without deduplication, and a missing key falls back to 12f.
        upstream.collect { preferences ->
            collector.emit(preferences[UserPreferencesManager.BUBBLE_USER_CONTENT_PADDING_RIGHT] ?: 12f)
        }
    }
}
