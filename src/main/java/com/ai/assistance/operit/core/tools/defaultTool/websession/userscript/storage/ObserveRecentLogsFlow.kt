/*
 * Presents a flow of stored log entity lists as a flow of log item lists, giving each collector an
 * ObserveRecentLogsCollector that maps every emission.
 */
package com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.storage

import com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.UserscriptLogItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveRecentLogsFlow(
    private val flow: Flow<List<UserscriptLogEntity>>
) : Flow<List<UserscriptLogItem>> {
    override suspend fun collect(
        collector: FlowCollector<List<UserscriptLogItem>>
    ) {
        flow.collect(ObserveRecentLogsCollector(collector))
    }
}
