package com.ai.assistance.operit.services.core

/** Helper class dedicated to deleting a message by its index within the current chat. */
internal class MessageDeleter(private val delegate: ChatHistoryDelegate, private val index: Int) {
    suspend operator fun invoke(chatId: String): Boolean {
        // Index is checked against this snapshot of the displayed history.
        val currentMessages = delegate._chatHistory.value.toMutableList()
        // An out-of-range index deletes nothing and reports false.
        if (index < 0 || index >= currentMessages.size) {
            return false
        }
        // Get the message to be deleted
        val messageToDelete = currentMessages[index]
        // Delete the message using its timestamp
        delegate.chatHistoryManager.deleteMessage(chatId, messageToDelete.timestamp)

        // 重新加载当前聊天显示历史
        delegate.reloadCurrentChatDisplayHistory(chatId)
        // True once deletion and reload have run.
        return true
    }
}
