package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun addRecentColor(preferences: MutablePreferences, color: Int) {
    val currentColorsString = preferences[UserPreferencesManager.RECENT_COLORS] ?: ""
    val currentColors =
            if (currentColorsString.isBlank()) {
                mutableListOf<Int>()
            } else {
                // Entries that do not parse as Int are dropped silently; a blank string starts an
                // empty list.
                currentColorsString.split(",").mapNotNull { it.toIntOrNull() }.toMutableList()
            }

    // Remove if exists to move to front, then add to front
    currentColors.remove(color)
    currentColors.add(0, color)

    // Keep only 14 latest colors
    val trimmedColors = currentColors.take(14)

    // Stored newest first, comma-separated, at most 14 entries: "5,3" plus 3 becomes "3,5".
    preferences[UserPreferencesManager.RECENT_COLORS] = trimmedColors.joinToString(",")
}
