/*
 * Writes the memory auto-update enabled flag into the given preferences, replacing whatever was
 * stored.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun saveEnableMemoryAutoUpdate(
    preferences: MutablePreferences,
    isEnabled: Boolean
) {
    preferences[ApiPreferences.ENABLE_MEMORY_AUTO_UPDATE] = isEnabled
}
