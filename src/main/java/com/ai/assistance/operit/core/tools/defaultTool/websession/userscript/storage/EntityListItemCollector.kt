/*
 * Adapts a downstream collector of userscript list items so it can take lists of stored userscript
 * entities instead.
 */
package com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.storage

import com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.UserscriptListItem
import kotlinx.coroutines.flow.FlowCollector

internal class EntityListItemCollector(
    private val collector: FlowCollector<List<UserscriptListItem>>,
    private val repository: UserscriptRepository
) : FlowCollector<List<UserscriptEntity>> {
    override suspend fun emit(value: List<UserscriptEntity>) {
        // Each emission maps the whole list in order through the repository, so an empty entity
        // list is forwarded as an empty item list.
        collector.emit(
            value.map { entity -> repository.entityToListItem(entity) }
        )
    }
}
