/*
 * Reads the media-history user-turn limit from each preferences snapshot and forwards it
 * downstream, one Int per snapshot.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

public class MaxMediaHistoryUserTurnsCollector(private val downstream: FlowCollector<Int>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val storedTurns = value.get<Int>(ApiPreferences.MAX_MEDIA_HISTORY_USER_TURNS)
        // An unset entry yields 1, and a stored value, even 0 or negative, passes through
        // unchanged.
        downstream.emit(storedTurns ?: 1)
    }
}
