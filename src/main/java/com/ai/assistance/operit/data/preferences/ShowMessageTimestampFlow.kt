package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Same mapping as the timing-stats flow, applied to the message-timestamp flag; repeats pass
 * through.
 */
public class ShowMessageTimestampFlow(private val flow: Flow<Preferences>): Flow<Boolean> {
    public override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(ShowMessageTimestampCollector(collector))
    }
}
