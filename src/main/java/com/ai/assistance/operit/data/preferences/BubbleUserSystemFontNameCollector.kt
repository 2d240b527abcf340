/*
 * Maps each Preferences snapshot to the user bubble's system font name and emits it downstream,
 * one value per snapshot.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class BubbleUserSystemFontNameCollector(private val downstream: FlowCollector<String>) : FlowCollector<Preferences> {
    override suspend fun emit(preferences: Preferences) {
        // Null here means the key is not stored in this snapshot.
        val storedValue = preferences.get<String>(UserPreferencesManager.BUBBLE_USER_SYSTEM_FONT_NAME)
        // An absent BUBBLE_USER_SYSTEM_FONT_NAME falls back to "default", keeping every emitted
        // value non-null.
        val systemFontName = if (storedValue == null) "default" else storedValue
        // Emission suspends until the downstream collector has handled the value.
        downstream.emit(systemFontName)
    }
}
