/*
 * Suspend preferences edit that saves a thinking quality level after clamping it.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal class SaveThinkingQualityLevelEdit(private val level: Int) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // Clamps to the range 1..4, so 7 is stored as 4 and 0 as 1.
        preferences[ApiPreferences.THINKING_QUALITY_LEVEL] = level.coerceIn(1, 4)
    }
}
