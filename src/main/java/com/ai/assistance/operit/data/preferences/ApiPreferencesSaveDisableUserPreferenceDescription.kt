/*
 * Writes whether the user preference description is disabled into the given preferences, replacing
 * any prior value.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun saveDisableUserPreferenceDescription(
    preferences: MutablePreferences,
    isDisabled: Boolean
) {
    preferences[ApiPreferences.DISABLE_USER_PREFERENCE_DESCRIPTION] = isDisabled
}
