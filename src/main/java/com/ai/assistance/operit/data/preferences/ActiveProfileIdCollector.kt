package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Upstream must emit Preferences, or the cast throws ClassCastException. An absent key emits
 * "default", the profile that always exists.
 */
class ActiveProfileIdCollector(private val downstream: FlowCollector<String>) :
        FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val preferences = value as Preferences
        downstream.emit(preferences[UserPreferencesManager.ACTIVE_PROFILE_ID] ?: "default")
    }
}
