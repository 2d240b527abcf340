package com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.storage

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Stays cold: nothing is read until collect runs. Each collection subscribes to the upstream again
 * with a new converting collector.
 */
internal class ObserveRecentLogsFlow(
    private val flow: Flow<List<com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.storage.UserscriptLogEntity>>
) : Flow<List<com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.UserscriptLogItem>> {
    override suspend fun collect(
        collector: FlowCollector<List<com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.UserscriptLogItem>>
    ) {
        flow.collect(ObserveRecentLogsCollector(collector))
    }
}
