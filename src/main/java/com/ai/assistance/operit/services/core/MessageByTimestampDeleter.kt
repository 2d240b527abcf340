package com.ai.assistance.operit.services.core

/** Helper class dedicated to deleting a message by chat ID and timestamp. */
internal class MessageByTimestampDeleter(
        private val delegate: ChatHistoryDelegate,
        private val chatId: String,
        private val timestamp: Long
) {
    /**
     * Returns true even if no message had this timestamp.
     */
    suspend operator fun invoke(): Boolean {
        delegate.chatHistoryManager.deleteMessage(chatId, timestamp)

        // If the chat ID is the current one, reload display history
        if (delegate._currentChatId.value == chatId) {
            delegate.reloadCurrentChatDisplayHistory(chatId)
        }
        return true
    }
}
