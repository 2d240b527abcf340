/*
 * Turns each emitted list of stored log entities into log items for a downstream collector,
 * copying id, script id, level, message, page URL and creation time field by field.
 */
package com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.storage

import com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.UserscriptLogItem
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveRecentLogsCollector(
    private val collector: FlowCollector<List<UserscriptLogItem>>
) : FlowCollector<List<UserscriptLogEntity>> {
    override suspend fun emit(value: List<UserscriptLogEntity>) {
        // List order and length are kept, and an empty list is forwarded as empty.
        collector.emit(
            value.map { log ->
                UserscriptLogItem(
                    id = log.id,
                    userscriptId = log.userscriptId,
                    level = log.level,
                    message = log.message,
                    pageUrl = log.pageUrl,
                    createdAt = log.createdAt
                )
            }
        )
    }
}
