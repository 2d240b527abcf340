/*
 * Stores the thinking-mode enabled flag in the given preferences, overwriting any earlier value.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun saveEnableThinkingMode(
    preferences: MutablePreferences,
    isEnabled: Boolean
) {
    preferences[ApiPreferences.ENABLE_THINKING_MODE] = isEnabled
}
