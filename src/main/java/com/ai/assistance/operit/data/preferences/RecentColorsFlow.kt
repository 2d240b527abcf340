package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RecentColorsFlow(
    private val upstream: Flow<Preferences>
) : Flow<List<Int>> {
    override suspend fun collect(collector: FlowCollector<List<Int>>) {
        // Every upstream snapshot is parsed into a new list, even when the stored string has not
        // changed.
        upstream.collect(RecentColorsCollector(collector))
    }
}
