/*
 * Turns each emitted list of chat entities into chat histories and passes each result on to the
 * wrapped collector. ChatHistoriesFlow creates one per collection and gives it the manager used
 * for the mapping.
 */
package com.ai.assistance.operit.data.repository

import com.ai.assistance.operit.data.model.ChatEntity
import com.ai.assistance.operit.data.model.ChatHistory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

internal class ChatHistoriesCollector(
    private val downstream: FlowCollector<List<ChatHistory>>,
    private val manager: ChatHistoryManager
) : FlowCollector<List<ChatEntity>> {
    override suspend fun emit(value: List<ChatEntity>) {
        // Mapping runs on IO. The emit below returns to the collector's own context.
        val result = withContext(Dispatchers.IO) { ChatEntitiesToHistories(value, manager)() }
        downstream.emit(result)
    }
}
