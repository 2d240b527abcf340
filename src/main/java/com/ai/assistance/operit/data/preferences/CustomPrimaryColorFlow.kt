package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CustomPrimaryColorFlow(private val upstream: Flow<Preferences>) : Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) {
        // Each Preferences snapshot produces one nullable Int; null means no custom colour stored.
        upstream.collect(CustomPrimaryColorCollector(collector))
    }
}
