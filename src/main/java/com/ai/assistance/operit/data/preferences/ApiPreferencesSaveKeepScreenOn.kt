/*
 * Stores whether the screen should be kept on in the given preferences, overwriting earlier
 * values.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun saveKeepScreenOn(
    preferences: MutablePreferences,
    isEnabled: Boolean
) {
    preferences[ApiPreferences.KEEP_SCREEN_ON] = isEnabled
}
