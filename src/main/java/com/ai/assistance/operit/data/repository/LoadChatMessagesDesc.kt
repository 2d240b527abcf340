/*
 * Pages backward through a chat's messages, fetching up to limit entities with the DAO's
 * descending queries and hydrating them through the manager; any exception is logged and yields an
 * empty list.
 */
package com.ai.assistance.operit.data.repository

import com.ai.assistance.operit.data.model.ChatMessage
import com.ai.assistance.operit.util.AppLogger

internal suspend fun loadChatMessagesDesc(
    manager: ChatHistoryManager,
    beforeTimestampExclusive: Long?,
    chatId: String,
    limit: Int
): List<ChatMessage> {
    return try {
        // A null timestamp starts from the newest messages, while a timestamp excludes messages at
        // that exact time and takes only earlier ones.
        val entities = if (beforeTimestampExclusive != null) {
            manager.messageDao.getMessagesForChatBeforeTimestampExclusiveDesc(
                chatId,
                beforeTimestampExclusive,
                limit,
            )
        } else {
            manager.messageDao.getMessagesForChatDesc(chatId, limit)
        }

        manager.hydrateMessages(chatId, entities)
    } catch (e: Exception) {
        AppLogger.e("ChatHistoryManager", "按倒序分页加载聊天消息失败", e)
        emptyList()
    }
}
