/*
 * Deletes one chat's messages for each distinct timestamp, then reloads the displayed history only
 * if that chat is current.
 */
package com.ai.assistance.operit.services.core

/** Helper class dedicated to batch deleting messages by timestamps. */
internal class TimestampsDeleter(private val timestamps: List<Long>, private val delegate: ChatHistoryDelegate, private val chatId: String) {
    /**
     * For example, [5, 5, 7] gives two deletions, and an empty list still reloads a current chat
     * without deleting anything.
     */
    suspend operator fun invoke(): Boolean {
        // 批量删除消息
        timestamps.distinct().forEach { timestamp ->
            delegate.chatHistoryManager.deleteMessage(chatId, timestamp)
        }

        // 如果聊天ID就是当前聊天，重新加载显示历史
        if (delegate._currentChatId.value == chatId) {
            delegate.reloadCurrentChatDisplayHistory(chatId)
        }
        return true
    }
}
