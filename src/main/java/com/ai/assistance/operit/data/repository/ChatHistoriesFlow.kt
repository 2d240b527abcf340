/*
 * Wraps a flow of chat entity lists so that collectors receive chat history lists. Each collect
 * subscribes upstream again with a fresh ChatHistoriesCollector, and ChatHistoryManager builds its
 * chatHistoriesFlow this way.
 */
package com.ai.assistance.operit.data.repository

import com.ai.assistance.operit.data.model.ChatEntity
import com.ai.assistance.operit.data.model.ChatHistory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** 将聊天实体列表映射为聊天历史列表 */
internal class ChatHistoriesFlow(
    private val upstream: Flow<List<ChatEntity>>,
    private val manager: ChatHistoryManager
) : Flow<List<ChatHistory>> {
    /**
     * Each upstream emission produces one mapped list. Upstream must emit List<ChatEntity>.
     */
    override suspend fun collect(collector: FlowCollector<List<ChatHistory>>) {
        upstream.collect(ChatHistoriesCollector(collector, manager))
    }
}
