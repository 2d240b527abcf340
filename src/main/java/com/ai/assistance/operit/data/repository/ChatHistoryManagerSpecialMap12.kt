package com.ai.assistance.operit.data.repository

import com.ai.assistance.operit.data.model.ChatEntity
import com.ai.assistance.operit.data.model.ChatHistory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

internal class ChatHistoryManagerSpecialMap12<T>(
    private val downstream: FlowCollector<List<ChatHistory>>,
    private val manager: ChatHistoryManager
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // Erasure means only List is checked. Other element types fail later when used.
        @Suppress("UNCHECKED_CAST")
        val chatEntities = value as List<ChatEntity>
        // Mapping runs on IO. The emit below returns to the collector's own context.
        val result = withContext(Dispatchers.IO) { ChatEntitiesToHistories(chatEntities, manager)() }
        downstream.emit(result)
    }
}
