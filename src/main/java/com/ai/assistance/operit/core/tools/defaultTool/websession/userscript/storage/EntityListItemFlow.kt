package com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.storage

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each collect subscribes to the upstream again. Conversion runs within that collection, and
 * cancelling it stops the upstream collect too.
 */
internal class EntityListItemFlow(
    private val flow: Flow<List<com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.storage.UserscriptEntity>>,
    private val repository: UserscriptRepository
) : Flow<List<com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.UserscriptListItem>> {
    override suspend fun collect(
        collector: FlowCollector<List<com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.UserscriptListItem>>
    ) {
        flow.collect(EntityListItemCollector(collector, repository))
    }
}
