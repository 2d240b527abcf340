package com.ai.assistance.operit.services.core

import android.content.Context
import com.ai.assistance.operit.data.model.ChatHistory
import com.ai.assistance.operit.data.model.ChatMessage
import com.ai.assistance.operit.data.model.MessageVariantEntity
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
    private val _messageVariants = MutableStateFlow<Map<Long, List<MessageVariantEntity>>>(emptyMap())
    /** The shown chat's kept replies per message timestamp. */
    val messageVariants: StateFlow<Map<Long, List<MessageVariantEntity>>> = _messageVariants.asStateFlow()

    init {
        scope.launch { chatHistoryManager.chatHistoriesFlow.collect { _chatHistories.value = it } }
        scope.launch {
            val savedChatId = chatHistoryManager.currentChatIdFlow.first()
            if (savedChatId != null && _currentChatId.value == null) switchChat(savedChatId)
        }
    }

    suspend fun reloadCurrentChatDisplayHistory(chatId: String) {
        _chatHistory.value = chatHistoryManager.loadChatMessages(chatId)
        reloadMessageVariants(chatId)
    }

    suspend fun reloadMessageVariants(chatId: String) {
        if (_currentChatId.value == chatId) _messageVariants.value = chatHistoryManager.loadMessageVariants(chatId)
    }

    /** Shows [variant] as its message's content. */
    suspend fun showMessageVariant(message: ChatMessage, variant: MessageVariantEntity) =
        addMessageToChat(variant.chatId, message.copy(content = variant.content))

    /** Deletes [variant] of [message]; when it was the shown one, the next kept one (else the previous) shows. */
    suspend fun deleteMessageVariant(message: ChatMessage, variant: MessageVariantEntity) {
        chatHistoryManager.deleteMessageVariant(variant)
        val rest = chatHistoryManager.loadMessageVariants(variant.chatId)[variant.messageTimestamp].orEmpty()
        (rest.firstOrNull { it.variantIndex > variant.variantIndex } ?: rest.lastOrNull())?.let { showMessageVariant(message, it) }
        reloadMessageVariants(variant.chatId)
    }

    /** Creates a branch of [chatId] holding its messages up to [message], and makes it the current chat. */
    suspend fun createBranch(chatId: String, message: ChatMessage, title: String) {
        val branch = chatHistoryManager.createNewChat(title, parentChatId = chatId)
        chatHistoryManager.loadChatMessages(chatId).filter { it.timestamp <= message.timestamp }
            .forEach { chatHistoryManager.addMessage(branch.id, it) }
        withTimeoutOrNull(2_000) { NewChatHistoryLoader(this@ChatHistoryDelegate, branch)(this) }
        switchChat(branch.id)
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
