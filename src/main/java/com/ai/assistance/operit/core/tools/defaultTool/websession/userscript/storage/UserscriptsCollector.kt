/*
 * Emits each store state's scripts downstream as a newly sorted list, leaving the state's own list
 * unchanged.
 */
package com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.storage

import kotlinx.coroutines.flow.FlowCollector

internal class UserscriptsCollector(
    private val collector: FlowCollector<List<UserscriptEntity>>
) : FlowCollector<UserscriptJsonStore.StoreState> {
    /**
     * Example: names "b", "A", "a" with ids 2, 5, 1 come out as a(1), A(5), b(2).
     */
    override suspend fun emit(value: UserscriptJsonStore.StoreState) {
        // Case-insensitive by name, ties broken by id.
        collector.emit(
            value.scripts.sortedWith(compareBy<UserscriptEntity> { it.name.lowercase() }.thenBy { it.id })
        )
    }
}
