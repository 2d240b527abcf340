/*
 * Loads up to 48 lightweight locator previews for one chat from the manager's message DAO,
 * searching only when the query has text; any exception is logged and yields an empty list.
 */
package com.ai.assistance.operit.data.repository

import com.ai.assistance.operit.data.model.ChatMessageLocatorPreview
import com.ai.assistance.operit.util.AppLogger

internal suspend fun loadChatMessageLocatorPreviews(
    manager: ChatHistoryManager,
    query: String,
    chatId: String
): List<ChatMessageLocatorPreview> {
    return try {
        // Trimming first sends a whitespace-only query such as "  " to the unfiltered listing.
        val normalizedQuery = query.trim()
        if (normalizedQuery.isBlank()) {
            manager.messageDao.getLocatorPreviewsForChat(chatId, 48)
        } else {
            manager.messageDao.searchLocatorPreviewsForChat(
                chatId,
                normalizedQuery,
                48
            )
        }
    } catch (e: Exception) {
        AppLogger.e("ChatHistoryManager", "加载聊天定位轻量预览失败", e)
        emptyList()
    }
}
