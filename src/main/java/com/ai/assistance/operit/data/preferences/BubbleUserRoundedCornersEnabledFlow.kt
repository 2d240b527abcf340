package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * User-bubble rounded corners default to true until the key is explicitly stored.
 */
class BubbleUserRoundedCornersEnabledFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect { value ->
          val result = value[UserPreferencesManager.BUBBLE_USER_ROUNDED_CORNERS_ENABLED] ?: true
          // Every upstream snapshot is re-emitted, so collectors may see repeated values.
          collector.emit(result)
        }
    }
}
