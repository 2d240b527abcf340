package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences

class BackgroundMediaTypeFlow(
        private val upstream: kotlinx.coroutines.flow.Flow<Preferences>
) : kotlinx.coroutines.flow.Flow<String> {
    /**
     * Upstream errors reach the caller, because no catch or retry wraps this collection.
     */
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<String>) {
        return upstream.collect(BackgroundMediaTypeCollector(collector))
    }
}
