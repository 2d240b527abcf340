/*
 * Resets history retention in the given preferences: image history to 2 user turns, media history
 * to 1.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun resetHistoryRetentionSettings(preferences: MutablePreferences) {
    preferences[ApiPreferences.MAX_IMAGE_HISTORY_USER_TURNS] = 2
    preferences[ApiPreferences.MAX_MEDIA_HISTORY_USER_TURNS] = 1
}
