/*
 * Forwards each log state downstream as a list cut to its first limit entries.
 */
package com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.storage

import kotlinx.coroutines.flow.FlowCollector

internal class RecentLogsCollector(
    private val collector: FlowCollector<List<UserscriptLogEntity>>,
    private val limit: Int
) : FlowCollector<UserscriptJsonStore.LogState> {
    override suspend fun emit(value: UserscriptJsonStore.LogState) {
        // A negative limit is clamped to zero, which gives an empty list.
        collector.emit(value.logs.take(limit.coerceAtLeast(0)))
    }
}
