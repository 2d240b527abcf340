/*
 * Wraps a preferences flow so that collecting it yields the image-history turn limit for each
 * upstream emission, by routing snapshots through MaxImageHistoryUserTurnsCollector.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class MaxImageHistoryUserTurnsFlow(private val upstream: Flow<Preferences>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(MaxImageHistoryUserTurnsCollector(collector))
    }
}
