package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BubbleUserFontTypeFlow(private val upstream: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // A fresh wrapper per collect call maps every Preferences update to one String.
        upstream.collect(BubbleUserFontTypeCollector(collector))
    }
}
