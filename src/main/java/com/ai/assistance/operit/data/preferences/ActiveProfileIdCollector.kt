package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * An absent key emits "default", the profile that always exists.
 */
class ActiveProfileIdCollector(private val downstream: FlowCollector<String>) :
        FlowCollector<Preferences> {
    override suspend fun emit(preferences: Preferences) {
        downstream.emit(preferences[UserPreferencesManager.ACTIVE_PROFILE_ID] ?: "default")
    }
}
