/*
 * Maps each upstream log state to a list of at most limit logs, passing the per-value work to
 * RecentLogsCollector.
 */
package com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.storage

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RecentLogsFlow(
    private val upstream: Flow<UserscriptJsonStore.LogState>,
    private val limit: Int
) : Flow<List<UserscriptLogEntity>> {
    override suspend fun collect(collector: FlowCollector<List<UserscriptLogEntity>>) {
        // Every collect call starts its own upstream collection.
        upstream.collect(RecentLogsCollector(collector, limit))
    }
}
