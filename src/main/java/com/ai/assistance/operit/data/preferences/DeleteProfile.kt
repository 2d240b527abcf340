/*
 * Removes a profile by dropping its id from the JSON id list and deleting its "profile_<id>"
 * entry, then resets the active id to "default" if it named that profile.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal fun deleteProfile(preferences: MutablePreferences, profileId: String) {
    // Update profile ID list
    val currentList = try {
        val listJson = preferences[UserPreferencesManager.PROFILE_LIST] ?: "[]"
        // A missing list counts as empty, and bad JSON is replaced by an empty list.
        Json.decodeFromString<List<String>>(listJson).toMutableList()
    } catch (e: Exception) {
        mutableListOf<String>()
    }
    // An id that is not in the list leaves it unchanged, but the list is still rewritten.
    currentList.remove(profileId)
    preferences[UserPreferencesManager.PROFILE_LIST] = Json.encodeToString(currentList)

    // Delete profile data
    val profileKey = stringPreferencesKey("profile_$profileId")
    preferences.remove(profileKey)

    // If deleted profile is currently active, switch to default
    if (preferences[UserPreferencesManager.ACTIVE_PROFILE_ID] == profileId) {
        preferences[UserPreferencesManager.ACTIVE_PROFILE_ID] = "default"
    }
}
