/*
 * Turns a Preferences flow into a flow of user names, and each collect starts a fresh upstream
 * collection through GlobalUserNameCollector.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GlobalUserNameFlow(private val upstream: Flow<Preferences>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(GlobalUserNameCollector(collector))
    }
}
