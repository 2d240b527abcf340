package com.ai.assistance.operit.data.repository

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.ai.assistance.operit.data.dao.ChatDao
import com.ai.assistance.operit.data.dao.ChatDatabase
import com.ai.assistance.operit.data.dao.MessageDao
import com.ai.assistance.operit.data.model.ChatEntity
import com.ai.assistance.operit.data.model.ChatHistory
import com.ai.assistance.operit.data.model.ChatMessage
import com.ai.assistance.operit.data.model.ChatMessageLocatorPreview
import com.ai.assistance.operit.data.model.MessageEntity
import com.ai.assistance.operit.data.model.MessageVariantEntity
import com.ai.assistance.operit.data.model.OperitArchivedMessage
import com.ai.assistance.operit.data.model.OperitArchivedMessageVariant
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

/** Stores the chats and their messages, and remembers the current chat. One instance: [getInstance]. */
class ChatHistoryManager internal constructor(private val context: Context) {
    object PreferencesKeys {
        val CURRENT_CHAT_ID = stringPreferencesKey("current_chat_id")
    }

    private val database = ChatDatabase(context)
    internal val chatDao = ChatDao(database)
    internal val messageDao = MessageDao(database)

    /** Every chat, latest updated first, without messages. */
    val chatHistoriesFlow: Flow<List<ChatHistory>> = ChatHistoriesFlow(chatDao.getAllChats(), this)

    val currentChatIdFlow: Flow<String?> =
        CurrentChatIdFlow(context.currentChatIdDataStore.data.catch { CurrentChatIdFlowCatch()(this, it) })

    /** The chats branched from [parentChatId], without messages. */
    fun branchesFlow(parentChatId: String): Flow<List<ChatHistory>> = BranchesFlowMap(chatDao.getBranches(parentChatId))

    suspend fun setCurrentChatId(chatId: String) {
        context.currentChatIdDataStore.edit { it.setCurrentChatIdEdit(chatId) }
    }

    suspend fun clearCurrentChatId() {
        context.currentChatIdDataStore.edit { ClearCurrentChatIdEdit()(it) }
    }

    suspend fun createNewChat(
        title: String,
        characterCardName: String? = null,
        characterGroupId: String? = null,
        group: String? = null,
        parentChatId: String? = null,
        workspace: String? = null,
    ): ChatHistory {
        val now = System.currentTimeMillis()
        val chat = ChatEntity(
            id = UUID.randomUUID().toString(), title = title, createdAt = now, updatedAt = now, group = group,
            workspace = workspace, parentChatId = parentChatId, characterCardName = characterCardName,
            characterGroupId = characterGroupId,
        )
        chatDao.insertChat(chat)
        return toChatHistory(chat)
    }

    suspend fun updateChatTitle(chatId: String, title: String) = touchChat(chatId) { it.copy(title = title) }

    /** Binds the chat to the workspace folder at [workspace] (null: none). */
    suspend fun updateChatWorkspace(chatId: String, workspace: String?) = touchChat(chatId) { it.copy(workspace = workspace) }

    /** Stores the order of [chatIds] as their display order (1, 2, …; a chat never ordered keeps 0 and comes first). */
    suspend fun updateChatDisplayOrder(chatIds: List<String>) = chatIds.forEachIndexed { index, chatId ->
        chatDao.getChatById(chatId)?.let { chatDao.insertChat(it.copy(displayOrder = index + 1L)) }
    }

    private suspend fun touchChat(chatId: String, change: (ChatEntity) -> ChatEntity = { it }) {
        chatDao.getChatById(chatId)?.let { chatDao.insertChat(change(it).copy(updatedAt = System.currentTimeMillis())) }
    }

    /** Deletes the chat with its messages, and forgets the current chat id. */
    suspend fun deleteChatHistory(chatId: String): Boolean {
        val deleted = chatDao.deleteChat(chatId) > 0
        context.currentChatIdDataStore.edit { DeleteChatHistoryEdit()(it) }
        return deleted
    }

    /** Deletes the chats bound to the character card, and forgets the current chat id; returns the chats deleted. */
    suspend fun deleteChatsByCharacterCardBinding(characterCardName: String): Int {
        val deleted = chatDao.deleteChatsByCharacterCardName(characterCardName)
        context.currentChatIdDataStore.edit { DeleteChatsByCharacterCardBindingEdit()(it) }
        return deleted
    }

    /** Adds the message, or replaces the chat's message with the same timestamp (a reply that streams in). */
    suspend fun addMessage(chatId: String, message: ChatMessage) {
        messageDao.insertMessage(MessageEntity(chatId, message.timestamp, message.sender, message.content))
        touchChat(chatId)
    }

    suspend fun deleteMessage(chatId: String, timestamp: Long) {
        messageDao.deleteMessage(chatId, timestamp)
    }

    /** The chat's kept replies per message timestamp, in variant index order. */
    suspend fun loadMessageVariants(chatId: String): Map<Long, List<MessageVariantEntity>> =
        messageDao.getVariantsForChat(chatId).sortedWith(VariantIndexComparator()).groupBy { it.messageTimestamp }

    /** Keeps [content] as the message's next variant. */
    suspend fun addMessageVariant(chatId: String, messageTimestamp: Long, content: String) {
        val next = loadMessageVariants(chatId)[messageTimestamp]?.maxOf { it.variantIndex }?.plus(1) ?: 0
        messageDao.insertVariant(MessageVariantEntity(chatId, messageTimestamp, next, content))
    }

    suspend fun deleteMessageVariant(variant: MessageVariantEntity) {
        messageDao.deleteVariant(variant.chatId, variant.messageTimestamp, variant.variantIndex)
    }

    /** Messages in [order] ("asc" or "desc"), at most [limit] of them (null: all). */
    suspend fun loadChatMessages(chatId: String, order: String? = null, limit: Int? = null): List<ChatMessage> =
        loadChatMessages(this, order, limit, chatId)

    /** A page of messages, newest first, older than [beforeTimestampExclusive] (null: the newest page). */
    suspend fun loadChatMessagesDesc(chatId: String, beforeTimestampExclusive: Long?, limit: Int): List<ChatMessage> =
        loadChatMessagesDesc(this, beforeTimestampExclusive, chatId, limit)

    suspend fun loadChatMessageLocatorPreviews(chatId: String, query: String = ""): List<ChatMessageLocatorPreview> =
        loadChatMessageLocatorPreviews(this, query, chatId)

    /** Ids of the chats whose messages contain [query] literally. */
    suspend fun searchChatIdsByContent(query: String): Set<String> = ChatHistoryManagerSearchChatIdsByContent(query, this)()

    fun hydrateMessages(chatId: String, messages: List<MessageEntity>): List<ChatMessage> =
        messages.map { ChatMessage(it.sender, it.content, it.timestamp) }

    fun toChatHistory(entity: ChatEntity): ChatHistory =
        ChatHistory(
            id = entity.id, title = entity.title, messages = emptyList(),
            createdAt = entity.createdAt.toLocalDateTime(), updatedAt = entity.updatedAt.toLocalDateTime(),
            inputTokens = entity.inputTokens, outputTokens = entity.outputTokens,
            currentWindowSize = entity.currentWindowSize, group = entity.group, displayOrder = entity.displayOrder,
            workspace = entity.workspace, parentChatId = entity.parentChatId,
            characterCardName = entity.characterCardName, characterGroupId = entity.characterGroupId,
            locked = entity.locked, pinned = entity.pinned,
        )

    /** The chat's messages with their variants, as a chat archive carries them. */
    suspend fun loadArchivedMessages(chatId: String): List<OperitArchivedMessage> {
        val variants = messageDao.getVariantsForChat(chatId).sortedWith(VariantIndexComparator()).groupBy { it.messageTimestamp }
        return hydrateMessages(chatId, messageDao.getMessagesForChat(chatId)).map { message ->
            OperitArchivedMessage(message, variants[message.timestamp].orEmpty().map { OperitArchivedMessageVariant(it.variantIndex, it.content) })
        }
    }

    /**
     * Replaces the stored chat by [history]: its metadata, and its messages taken from [archivedMessages] (with
     * their variants) when given, else from the history.
     */
    suspend fun saveChatHistory(history: ChatHistory, archivedMessages: List<OperitArchivedMessage>? = null) {
        chatDao.deleteChat(history.id)
        chatDao.insertChat(
            ChatEntity(
                history.id, history.title, history.createdAt.toMillis(), history.updatedAt.toMillis(),
                history.inputTokens, history.outputTokens, history.currentWindowSize, history.group,
                history.displayOrder, history.workspace, history.parentChatId, history.characterCardName,
                history.characterGroupId, history.locked, history.pinned,
            )
        )
        for (archived in archivedMessages ?: history.messages.map { OperitArchivedMessage(it) }) {
            val message = archived.baseMessage
            messageDao.insertMessage(MessageEntity(history.id, message.timestamp, message.sender, message.content))
            archived.variants.sortedWith(ArchivedVariantIndexComparator()).forEach {
                messageDao.insertVariant(MessageVariantEntity(history.id, message.timestamp, it.variantIndex, it.content))
            }
        }
    }

    /**
     * Imports the chats of an archive, with the archived messages given per chat id: a chat not stored yet is new,
     * a stored one is replaced when the archive's copy was updated later, and skipped otherwise.
     */
    suspend fun importChatHistories(
        histories: List<ChatHistory>,
        archivedMessages: Map<String, List<OperitArchivedMessage>> = emptyMap(),
    ): ChatImportResult {
        var new = 0
        var updated = 0
        for (history in histories) {
            val stored = chatDao.getChatById(history.id)
            if (stored != null && stored.updatedAt >= history.updatedAt.toMillis()) continue
            if (stored == null) new++ else updated++
            saveChatHistory(history, archivedMessages[history.id])
        }
        return ChatImportResult(new, updated, histories.size - new - updated)
    }

    companion object {
        @Volatile private var instance: ChatHistoryManager? = null

        fun getInstance(context: Context): ChatHistoryManager =
            instance ?: synchronized(this) {
                instance ?: ChatHistoryManager(context.applicationContext).also { instance = it }
            }

        /** Closes the chat database, e.g. before a restore replaces its file; the next read or write opens it again. */
        fun closeDatabase() {
            instance?.database?.close()
        }

        private fun Long.toLocalDateTime(): LocalDateTime =
            Instant.ofEpochMilli(this).atZone(ZoneId.systemDefault()).toLocalDateTime()

        private fun LocalDateTime.toMillis(): Long = atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
    }
}
