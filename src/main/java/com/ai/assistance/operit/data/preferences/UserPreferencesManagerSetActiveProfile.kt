/*
 * Records which profile is active by storing its id in mutable preferences.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

suspend fun MutablePreferences.setActiveProfile(profileId: String) {
    this[UserPreferencesManager.ACTIVE_PROFILE_ID] = profileId
}
