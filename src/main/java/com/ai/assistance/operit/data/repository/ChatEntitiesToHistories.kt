package com.ai.assistance.operit.data.repository

import com.ai.assistance.operit.data.model.ChatEntity
import com.ai.assistance.operit.data.model.ChatHistory

/** Maps the loaded chat entities to chat histories for the chat histories flow. */
internal class ChatEntitiesToHistories(
    private val chatEntities: List<ChatEntity>,
    private val manager: ChatHistoryManager,
) {
    operator fun invoke(): List<ChatHistory> {
        // Keeps the entity order; an empty entity list yields an empty history list.
        return chatEntities.map { manager.toChatHistory(it) }
    }
}
