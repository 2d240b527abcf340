package com.ai.assistance.operit.data.repository

import com.ai.assistance.operit.data.model.ChatEntity
import com.ai.assistance.operit.data.model.ChatHistory

/** Flow of branch chat histories mapped from the upstream branch entities. */
internal class BranchesFlowMap(
    private val upstream: kotlinx.coroutines.flow.Flow<List<ChatEntity>>,
) : kotlinx.coroutines.flow.Flow<List<ChatHistory>> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<List<ChatHistory>>) {
        // Each collect call starts its own upstream collection through a new mapping collector;
        // nothing is shared.
        upstream.collect(BranchesFlowMapCollector(collector))
    }
}
