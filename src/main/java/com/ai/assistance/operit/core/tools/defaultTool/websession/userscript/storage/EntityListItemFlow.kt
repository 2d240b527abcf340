/*
 * Wraps a flow of userscript entity lists as a flow of list items, and converts nothing until a
 * collector subscribes.
 */
package com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.storage

import com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.UserscriptListItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class EntityListItemFlow(
    private val flow: Flow<List<UserscriptEntity>>,
    private val repository: UserscriptRepository
) : Flow<List<UserscriptListItem>> {
    override suspend fun collect(
        collector: FlowCollector<List<UserscriptListItem>>
    ) {
        // Each collect call subscribes to the source once, and the mapping happens per emission
        // inside EntityListItemCollector.
        flow.collect(EntityListItemCollector(collector, repository))
    }
}
