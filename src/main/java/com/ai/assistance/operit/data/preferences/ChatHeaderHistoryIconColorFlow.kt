/*
 * Exposes the history icon color as a flow: each collect collects the upstream preferences flow
 * anew through ChatHeaderHistoryIconColorCollector.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ChatHeaderHistoryIconColorFlow(private val upstream: Flow<Preferences>) : Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) {
        upstream.collect(ChatHeaderHistoryIconColorCollector(collector))
    }
}
