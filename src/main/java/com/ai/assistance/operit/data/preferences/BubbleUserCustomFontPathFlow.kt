package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BubbleUserCustomFontPathFlow(private val upstream: Flow<Preferences>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        // Emissions are nullable, so collectors must handle a missing path on every snapshot.
        upstream.collect(BubbleUserCustomFontPathCollector(collector))
    }
}
