/*
 * Serves as the downstream collector that BranchesFlowMap hands to its upstream flow. Each list of
 * chat entities it receives becomes a list of chat histories with no messages, which it forwards
 * to the wrapped collector, so each upstream emission yields exactly one downstream emission.
 */
package com.ai.assistance.operit.data.repository

import com.ai.assistance.operit.data.model.ChatEntity
import com.ai.assistance.operit.data.model.ChatHistory

/** Maps branch chat entities to chat histories without messages and emits them downstream. */
internal class BranchesFlowMapCollector(
    private val collector: kotlinx.coroutines.flow.FlowCollector<List<ChatHistory>>,
) : kotlinx.coroutines.flow.FlowCollector<List<ChatEntity>> {
    /**
     * The output list keeps the input's order and size, so an empty entity list is forwarded as an
     * empty history list.
     */
    override suspend fun emit(value: List<ChatEntity>) {
        // Epoch-millisecond timestamps become local date-times in the JVM's default time zone, so
        // the same stored value reads differently if that zone changes.
        val histories =
            value.map { chat ->
                ChatHistory(
                    id = chat.id,
                    title = chat.title,
                    messages = emptyList(),
                    createdAt =
                        java.time.Instant.ofEpochMilli(chat.createdAt)
                            .atZone(java.time.ZoneId.systemDefault())
                            .toLocalDateTime(),
                    updatedAt =
                        java.time.Instant.ofEpochMilli(chat.updatedAt)
                            .atZone(java.time.ZoneId.systemDefault())
                            .toLocalDateTime(),
                    inputTokens = chat.inputTokens,
                    outputTokens = chat.outputTokens,
                    currentWindowSize = chat.currentWindowSize,
                    group = chat.group,
                    displayOrder = chat.displayOrder,
                    workspace = chat.workspace,
                    parentChatId = chat.parentChatId,
                    characterCardName = chat.characterCardName,
                    characterGroupId = chat.characterGroupId,
                    locked = chat.locked,
                    pinned = chat.pinned,
                )
            }
        collector.emit(histories)
    }
}
