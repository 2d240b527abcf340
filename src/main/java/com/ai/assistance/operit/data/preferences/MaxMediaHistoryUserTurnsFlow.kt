/*
 * Wraps a preferences flow so that collecting it yields the media-history turn limit for each
 * upstream emission, by routing snapshots through MaxMediaHistoryUserTurnsCollector.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class MaxMediaHistoryUserTurnsFlow(private val upstream: Flow<Preferences>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(MaxMediaHistoryUserTurnsCollector(collector))
    }
}
