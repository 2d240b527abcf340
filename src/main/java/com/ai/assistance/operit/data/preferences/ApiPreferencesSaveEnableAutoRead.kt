/*
 * Stores the auto-read enabled flag in the given preferences, overwriting the previous setting.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun saveEnableAutoRead(
    preferences: MutablePreferences,
    isEnabled: Boolean
) {
    preferences[ApiPreferences.ENABLE_AUTO_READ] = isEnabled
}
