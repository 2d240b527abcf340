/*
 * Loads a chat's messages, oldest first, starting at its latest summary and running to the end of
 * an optional time window, then hydrates them. The summary lookup and the message query share the
 * same chatId and window bounds. Any failure is logged and turns into an empty list.
 */
package com.ai.assistance.operit.data.repository

import com.ai.assistance.operit.data.model.ChatMessage
import com.ai.assistance.operit.util.AppLogger

/**
 * 按总结分层窗口加载消息：
 * - 如果存在 summary，返回“该 summary 到窗口末尾”的消息
 * - 如果不存在 summary，fallback 为整个窗口消息
 */
suspend fun ChatHistoryManager.loadMessagesAfterLatestSummaryInRange(
    chatId: String,
    beforeTimestampExclusive: Long? = null,
    upToTimestampInclusive: Long? = null
): List<ChatMessage> {
    return try {
        // Only one bound is used to find the summary, with beforeTimestampExclusive checked first,
        // even though both bounds are passed to the message query below.
        val latestSummaryTimestamp =
            if (beforeTimestampExclusive != null) {
                messageDao.getLatestSummaryTimestampBefore(chatId, beforeTimestampExclusive)
            } else if (upToTimestampInclusive != null) {
                messageDao.getLatestSummaryTimestampUpTo(chatId, upToTimestampInclusive)
            } else {
                messageDao.getLatestSummaryTimestamp(chatId)
            }

        val messages =
            messageDao.getMessagesForChatInRangeAsc(
                chatId = chatId,
                fromTimestamp = latestSummaryTimestamp,
                beforeTimestampExclusive = beforeTimestampExclusive,
                upToTimestampInclusive = upToTimestampInclusive
            )
        // Hydration runs inside the try, so its failures also end in an empty list.
        hydrateMessages(chatId = chatId, messages = messages)
    } catch (e: Exception) {
        AppLogger.e("ChatHistoryManager", "按总结窗口加载聊天消息失败", e)
        // Errors are swallowed here, so callers cannot tell a failed load from a chat with no
        // messages.
        emptyList()
    }
}
