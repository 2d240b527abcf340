package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CategoryLockStatusFlow(
    private val upstream: Flow<Preferences>
) : Flow<Map<String, Boolean>> {
    /**
     * Produces one six-entry lock map per upstream Preferences snapshot, with nothing cached
     * between collections.
     */
    override suspend fun collect(collector: FlowCollector<Map<String, Boolean>>) {
        upstream.collect(CategoryLockStatusCollector(collector))
    }
}
