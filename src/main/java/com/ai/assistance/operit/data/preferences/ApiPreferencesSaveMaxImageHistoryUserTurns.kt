/*
 * Stores the image history user-turn limit as given, the same key that
 * resetHistoryRetentionSettings sets back to 2.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun saveMaxImageHistoryUserTurns(
    preferences: MutablePreferences,
    turns: Int
) {
    preferences[ApiPreferences.MAX_IMAGE_HISTORY_USER_TURNS] = turns
}
