/*
 * Writes the tools enabled flag into the given preferences, replacing the prior value.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun saveEnableTools(
    preferences: MutablePreferences,
    isEnabled: Boolean
) {
    preferences[ApiPreferences.ENABLE_TOOLS] = isEnabled
}
