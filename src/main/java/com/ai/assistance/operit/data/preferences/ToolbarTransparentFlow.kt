/*
 * Exposes the toolbar transparency setting as a boolean stream; each collect wraps the caller's
 * collector and runs the upstream preferences collection.
 */
package com.ai.assistance.operit.data.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Flow for toolbar transparency preference */
class ToolbarTransparentFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(ToolbarTransparentFlowCollector(collector))
    }
}
