/*
 * Returns ids of chats whose messages match the trimmed query, fetched through the manager's
 * message DAO and deduplicated into a set.
 */
package com.ai.assistance.operit.data.repository

import com.ai.assistance.operit.util.AppLogger

internal class ChatHistoryManagerSearchChatIdsByContent(
    private val query: String,
    private val manager: ChatHistoryManager
) {
    suspend operator fun invoke(): Set<String> {
        return try {
            if (query.isBlank()) emptySet() else {
                // 转义 LIKE 通配符，使查询按字面内容匹配
                val processedQuery = query.trim()
                    .replace("\\", "\\\\")  // 转义反斜杠
                    .replace("%", "\\%")    // 转义百分号
                    .replace("_", "\\_")    // 转义下划线
                // Backslashes are escaped first so the escapes added for % and _ are not doubled.
                manager.messageDao.searchChatIdsByContent(processedQuery).toSet()
            }
        } catch (e: Exception) {
            // Any failure is logged and reads as no matches.
            AppLogger.e("ChatHistoryManager", "搜索聊天内容失败: $query", e)
            emptySet()
        }
    }
}
