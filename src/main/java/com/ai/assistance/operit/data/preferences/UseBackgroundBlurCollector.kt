/*
 * Turns each preferences snapshot into the background blur flag for a downstream Boolean
 * collector.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * An absent key emits false, never null.
 */
class UseBackgroundBlurCollector(private val downstream: FlowCollector<Boolean>) :
        FlowCollector<Preferences> {
    override suspend fun emit(preferences: Preferences) {
        // Every snapshot emits, even when the flag has not changed, so repeated values reach
        // downstream.
        downstream.emit(preferences[UserPreferencesManager.USE_BACKGROUND_BLUR] ?: false)
    }
}
