package com.ai.assistance.operit.services.core

import android.content.Context
import com.ai.assistance.operit.data.model.ChatHistory
import com.ai.assistance.operit.data.model.ChatMessage
import com.ai.assistance.operit.data.repository.ChatHistoryManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/** The chat list, the current chat and the messages it shows, over the chat history store. */
class ChatHistoryDelegate(context: Context, scope: CoroutineScope) {
    val chatHistoryManager = ChatHistoryManager.getInstance(context)

    internal val _currentChatId = MutableStateFlow<String?>(null)
    val currentChatId: StateFlow<String?> = _currentChatId.asStateFlow()
    internal val _chatHistory = MutableStateFlow<List<ChatMessage>>(emptyList())
    val chatHistory: StateFlow<List<ChatMessage>> = _chatHistory.asStateFlow()
    internal val _chatHistories = MutableStateFlow<List<ChatHistory>>(emptyList())
    val chatHistories: StateFlow<List<ChatHistory>> = _chatHistories.asStateFlow()

    init {
        scope.launch { chatHistoryManager.chatHistoriesFlow.collect { _chatHistories.value = it } }
        scope.launch {
            val savedChatId = chatHistoryManager.currentChatIdFlow.first()
            if (savedChatId != null && _currentChatId.value == null) switchChat(savedChatId)
        }
    }

    suspend fun reloadCurrentChatDisplayHistory(chatId: String) {
        _chatHistory.value = chatHistoryManager.loadChatMessages(chatId)
    }

    suspend fun switchChat(chatId: String) {
        _currentChatId.value = chatId
        chatHistoryManager.setCurrentChatId(chatId)
        reloadCurrentChatDisplayHistory(chatId)
    }

    /** Creates a chat, waits (at most 2 s) until the chat list shows it, and makes it the current chat. */
    suspend fun createNewChat(title: String): ChatHistory {
        val newChat = chatHistoryManager.createNewChat(title)
        withTimeoutOrNull(2_000) { NewChatHistoryLoader(this@ChatHistoryDelegate, newChat)(this) }
        switchChat(newChat.id)
        return newChat
    }

    /** Saves [message] (replacing the one with its timestamp) and shows a copy of it when its chat is shown. */
    suspend fun addMessageToChat(chatId: String, message: ChatMessage) {
        chatHistoryManager.addMessage(chatId, message)
        if (_currentChatId.value != chatId) return
        val shown = message.copy()
        val messages = _chatHistory.value
        val index = messages.indexOfFirst { it.timestamp == message.timestamp }
        _chatHistory.value = if (index < 0) messages + shown else messages.toMutableList().also { it[index] = shown }
    }

    /** Deletes the chat; when it is the shown one, no chat is shown after. */
    suspend fun deleteChatHistory(chatId: String) {
        chatHistoryManager.deleteChatHistory(chatId)
        if (_currentChatId.value != chatId) return
        _currentChatId.value = null
        _chatHistory.value = emptyList()
    }

    suspend fun deleteMessage(index: Int): Boolean = _currentChatId.value?.let { MessageDeleter(this, index)(it) } ?: false

    suspend fun deleteMessageByTimestamp(chatId: String, timestamp: Long): Boolean =
        MessageByTimestampDeleter(this, chatId, timestamp)()

    suspend fun deleteMessages(chatId: String, timestamps: List<Long>): Boolean = TimestampsDeleter(timestamps, this, chatId)()
}
