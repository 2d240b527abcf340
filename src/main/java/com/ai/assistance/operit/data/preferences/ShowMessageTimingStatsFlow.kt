package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each preferences snapshot to the timing-stats flag, one emission per snapshot, repeats
 * included.
 */
public class ShowMessageTimingStatsFlow(private val flow: Flow<Preferences>): Flow<Boolean> {
    public override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(ShowMessageTimingStatsCollector(collector))
    }
}
