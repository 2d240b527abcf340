/*
 * Turns each Preferences snapshot into the user bubble image URI and forwards it downstream.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class BubbleUserImageUriCollector(private val collector: FlowCollector<String?>) : FlowCollector<Preferences> {
    override suspend fun emit(preferences: Preferences) {
        // No default is applied, so an unset key emits null.
        collector.emit(preferences[UserPreferencesManager.BUBBLE_USER_IMAGE_URI])
    }
}
