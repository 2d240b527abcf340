package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StatusBarHiddenByDefaultFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collect starts a fresh upstream subscription, and every Preferences snapshot yields
        // one Boolean.
        upstream.collect(StatusBarHiddenByDefaultCollector(collector))
    }
}
