package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

public class ShowMessageTimingStatsCollector(private val collector: FlowCollector<Boolean>):
    FlowCollector<Preferences> {
    public override suspend fun emit(value: Preferences) {
        val prefs: Preferences = value
        // A missing key reads as false, so collectors never see null for this flag.
        collector.emit(prefs.get(UserPreferencesManager.KEY_SHOW_MESSAGE_TIMING_STATS) ?: false)
    }
}
