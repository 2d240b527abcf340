/*
 * Loads a chat's message entities through the manager's DAO, ascending or descending and
 * optionally capped, then has the manager hydrate them into ChatMessage objects; any exception is
 * logged and yields an empty list.
 */
package com.ai.assistance.operit.data.repository

import com.ai.assistance.operit.data.model.ChatMessage
import com.ai.assistance.operit.util.AppLogger

internal suspend fun loadChatMessages(
    manager: ChatHistoryManager,
    order: String?,
    limit: Int?,
    chatId: String
): List<ChatMessage> {
    return try {
        // A limit of 0 or below becomes 1, so -5 returns one message, while null removes the cap.
        val effectiveLimit = limit?.coerceAtLeast(1)
        val normalizedOrder = order?.trim()?.lowercase()

        // Only "desc" after trimming and lowercasing, such as " DESC ", selects descending; null
        // or any other text falls back to ascending.
        val entities = when (normalizedOrder) {
            "desc" -> {
                if (effectiveLimit != null) {
                    manager.messageDao.getMessagesForChatDesc(chatId, effectiveLimit)
                } else {
                    // With no cap, the full list is fetched and viewed in reverse instead of
                    // calling a separate query.
                    manager.messageDao.getMessagesForChat(chatId).asReversed()
                }
            }

            else -> {
                if (effectiveLimit != null) {
                    manager.messageDao.getMessagesForChatAsc(chatId, effectiveLimit)
                } else {
                    manager.messageDao.getMessagesForChat(chatId)
                }
            }
        }

        manager.hydrateMessages(chatId, entities)
    } catch (e: Exception) {
        AppLogger.e("ChatHistoryManager", "加载聊天消息失败", e)
        emptyList()
    }
}
