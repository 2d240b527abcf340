/*
 * Adds a profile to a mutable preferences snapshot by appending its id to the JSON id list,
 * storing the profile as JSON under "profile_<id>" and setting the birth-date lock.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.ai.assistance.operit.data.model.PreferenceProfile
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal fun createProfile(
    preferences: MutablePreferences, 
    profileId: String, 
    newProfile: PreferenceProfile
) {
    // Update profile ID list
    val currentList = try {
        val listJson = preferences[UserPreferencesManager.PROFILE_LIST] ?: "[]"
        // A missing list decodes from "[]"; bad JSON falls to the catch and starts over from an
        // empty list, losing earlier ids.
        Json.decodeFromString<List<String>>(listJson).toMutableList()
    } catch (e: Exception) {
        mutableListOf<String>()
    }
    // An id that already exists is not added twice, but its stored profile is still overwritten.
    if (!currentList.contains(profileId)) currentList.add(profileId)
    preferences[UserPreferencesManager.PROFILE_LIST] = Json.encodeToString(currentList)

    // Save new profile data
    val profileKey = stringPreferencesKey("profile_$profileId")
    preferences[profileKey] = Json.encodeToString(PreferenceProfile.serializer(), newProfile)

    // Lock birth date when a new profile is created
    preferences[UserPreferencesManager.BIRTH_DATE_LOCKED] = true
}
