/*
 * Stores a fixed count under the maximum media history user turns key when invoked as a suspend
 * preferences edit.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal class SaveMaxMediaHistoryUserTurnsEdit(private val turns: Int) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[ApiPreferences.MAX_MEDIA_HISTORY_USER_TURNS] = turns
    }
}
