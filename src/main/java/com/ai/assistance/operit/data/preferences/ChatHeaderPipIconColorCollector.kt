/*
 * Forwards the stored pip icon color from each preferences snapshot to a downstream collector.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * An absent key emits null.
 */
class ChatHeaderPipIconColorCollector(private val downstream: FlowCollector<Int?>) :
        FlowCollector<Preferences> {
    override suspend fun emit(preferences: Preferences) {
        // Each snapshot yields one emission, even when the color is the same as in the previous
        // snapshot.
        downstream.emit(preferences[UserPreferencesManager.CHAT_HEADER_PIP_ICON_COLOR])
    }
}
