/*
 * Turns store states into a flow of sorted script lists by wrapping each downstream collector in
 * UserscriptsCollector.
 */
package com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.storage

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class UserscriptsFlow(
    private val upstream: Flow<UserscriptJsonStore.StoreState>
) : Flow<List<UserscriptEntity>> {
    override suspend fun collect(collector: FlowCollector<List<UserscriptEntity>>) {
        // Sorting runs again for every upstream emission.
        upstream.collect(UserscriptsCollector(collector))
    }
}
