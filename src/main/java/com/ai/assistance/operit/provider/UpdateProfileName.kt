/*
 * Renames a preference profile by saving a copy whose name is replaced while every other field is
 * kept.
 */
package com.ai.assistance.operit.provider

import com.ai.assistance.operit.data.model.PreferenceProfile
import com.ai.assistance.operit.data.preferences.UserPreferencesManager

internal suspend fun updateProfileName(
    prefs: UserPreferencesManager,
    profile: PreferenceProfile,
    newName: String
) {
    // The original profile object is not modified; copy builds a new value that is handed to
    // updateProfile.
    prefs.updateProfile(profile.copy(name = newName))
}
