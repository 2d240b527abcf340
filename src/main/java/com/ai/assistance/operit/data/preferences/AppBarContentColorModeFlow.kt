package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AppBarContentColorModeFlow(private val flow: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Each collect starts a fresh upstream collection, mapping every snapshot to a mode.
        flow.collect(AppBarContentColorModeFlowCollector(collector))
    }
}
