/*
 * Answers the chat tools by reading the chat history store's flows once each and calling its
 * create, delete, rename, current-chat and message methods. Every result is built by ok or fail
 * around plain text. getChatMessages and sendMessageToAI fall back to the current chat id when
 * chat_id is absent. switchChat and updateChatTitle have no such fallback.
 */
package com.ai.assistance.operit.core.tools.defaultTool.standard

import android.content.Context
import com.ai.assistance.operit.api.chat.EnhancedAIService
import com.ai.assistance.operit.core.tools.StringResultData
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ChatHistory
import com.ai.assistance.operit.data.model.ChatMessage
import com.ai.assistance.operit.data.model.ToolResult
import com.ai.assistance.operit.data.preferences.CharacterCardManager
import com.ai.assistance.operit.data.repository.ChatHistoryManager
import kotlinx.coroutines.flow.first

/** The chat tools: the chats in the history store, the character cards, and messages to the AI. */
class StandardChatManagerTool(private val context: Context) {
    private val chatHistoryManager = ChatHistoryManager.getInstance(context)

    /**
     * Blank values count as missing, so a title of only spaces becomes "New chat".
     */
    private fun AITool.param(name: String): String? = parameters.find { it.name == name }?.value?.takeIf { it.isNotBlank() }

    private fun ok(tool: AITool, text: String) = ToolResult(tool.name, true, StringResultData(text))

    private fun fail(tool: AITool, error: String) = ToolResult(tool.name, false, StringResultData(""), error)

    /**
     * Gives one line per chat, e.g. "- c1: Trip [Guide] (updated <updatedAt>) (current)". The
     * bracketed part appears only with a card name, and the mark appears only when the id equals
     * currentId.
     */
    private fun describe(chat: ChatHistory, currentId: String?) =
            "- ${chat.id}: ${chat.title}" + (chat.characterCardName?.let { " [$it]" } ?: "") +
                    " (updated ${chat.updatedAt})" + (if (chat.id == currentId) " (current)" else "")

    /**
     * Reads the first emitted list, so it sees the store as of this call, and returns null when no
     * chat has the id.
     */
    private suspend fun chat(id: String?) = chatHistoryManager.chatHistoriesFlow.first().find { it.id == id }

    suspend fun agentStatus(tool: AITool): ToolResult {
        // Only the class name of the current input state is reported, not its fields.
        val state = EnhancedAIService.getInstance(context).inputProcessingState.value
        return ok(tool, "Agent state: ${state::class.simpleName}" +
                "\nCurrent chat: ${chatHistoryManager.currentChatIdFlow.first() ?: "none"}")
    }

    /** Creates a chat (`title`, `character_card_name`, `group`) and makes it the current one. */
    suspend fun createNewChat(tool: AITool): ToolResult {
        val chat = chatHistoryManager.createNewChat(tool.param("title") ?: "New chat",
                characterCardName = tool.param("character_card_name"), group = tool.param("group"))
        // Making the new chat current is a separate step after creation.
        chatHistoryManager.setCurrentChatId(chat.id)
        return ok(tool, "Created chat ${chat.id}: ${chat.title}")
    }

    suspend fun deleteChat(tool: AITool): ToolResult {
        val id = tool.param("chat_id") ?: return fail(tool, "Missing parameter: chat_id")
        // A false result from deleteChatHistory is reported as not found.
        return if (chatHistoryManager.deleteChatHistory(id)) ok(tool, "Deleted chat $id") else fail(tool, "Chat not found: $id")
    }

    /** Chats whose title or messages contain `query`. */
    suspend fun findChat(tool: AITool): ToolResult {
        val query = tool.param("query") ?: return fail(tool, "Missing parameter: query")
        val byContent = chatHistoryManager.searchChatIdsByContent(query)
        // The title match ignores case, and content matches come from the ids the store's search
        // returned. describe gets null here, so no chat is marked current.
        val found = chatHistoryManager.chatHistoriesFlow.first()
                .filter { it.title.contains(query, ignoreCase = true) || it.id in byContent }
        return ok(tool, "Chats matching \"$query\": ${found.size}\n" + found.joinToString("\n") { describe(it, null) })
    }

    /** The chat's messages, oldest first; `limit` keeps the latest ones. */
    suspend fun getChatMessages(tool: AITool): ToolResult {
        val id = tool.param("chat_id") ?: chatHistoryManager.currentChatIdFlow.first()
        val chat = chat(id) ?: return fail(tool, "Chat not found: $id")
        val limit = tool.param("limit")?.toIntOrNull()
        // takeLast keeps the newest messages: 10 messages with limit 3 give the last 3, and the
        // header says 3. A missing or non-numeric limit returns all of them.
        val messages = chatHistoryManager.loadChatMessages(chat.id).let { if (limit != null) it.takeLast(limit) else it }
        return ok(tool, "Chat ${chat.id}: ${chat.title} (${messages.size} messages)\n" +
                messages.joinToString("\n") { "[${it.sender}] ${it.content}" })
    }

    suspend fun listChats(tool: AITool): ToolResult {
        val chats = chatHistoryManager.chatHistoriesFlow.first()
        val currentId = chatHistoryManager.currentChatIdFlow.first()
        return ok(tool, "Chats: ${chats.size}\n" + chats.joinToString("\n") { describe(it, currentId) })
    }

    suspend fun listCharacterCards(tool: AITool): ToolResult {
        val cards = CharacterCardManager(context).getAllCharacterCards()
        return ok(tool, "Character cards: ${cards.size}\n" + cards.joinToString("\n") { "- ${it.id}: ${it.name}" })
    }

    suspend fun switchChat(tool: AITool): ToolResult {
        val chat = chat(tool.param("chat_id")) ?: return fail(tool, "Chat not found: ${tool.param("chat_id")}")
        chatHistoryManager.setCurrentChatId(chat.id)
        return ok(tool, "Switched to chat ${chat.id}: ${chat.title}")
    }

    suspend fun updateChatTitle(tool: AITool): ToolResult {
        val chat = chat(tool.param("chat_id")) ?: return fail(tool, "Chat not found: ${tool.param("chat_id")}")
        // The chat is checked before the title, so when both are missing the error is "Chat not
        // found".
        val title = tool.param("title") ?: return fail(tool, "Missing parameter: title")
        chatHistoryManager.updateChatTitle(chat.id, title)
        return ok(tool, "Renamed chat ${chat.id} to $title")
    }

    /** Sends `message` in the chat `chat_id` (default: the current chat), stores both turns and returns the reply. */
    suspend fun sendMessageToAI(tool: AITool): ToolResult {
        val message = tool.param("message") ?: return fail(tool, "Missing parameter: message")
        val chat = chat(tool.param("chat_id") ?: chatHistoryManager.currentChatIdFlow.first())
                ?: return fail(tool, "Chat not found: ${tool.param("chat_id")}")
        // History is loaded before the new user message is stored, so it holds only earlier turns.
        val history = chatHistoryManager.loadChatMessages(chat.id).map { it.sender to it.content }
        // The user turn is stored before the reply streams in, so if the stream throws, that turn
        // stays without an ai turn.
        chatHistoryManager.addMessage(chat.id, ChatMessage("user", message))
        val reply = StringBuilder()
        // The reply is the streamed chunks joined in order, then stored as one ai message.
        EnhancedAIService.getInstance(context).sendMessage(message, history, chat.id).collect { reply.append(it) }
        chatHistoryManager.addMessage(chat.id, ChatMessage("ai", reply.toString()))
        return ok(tool, reply.toString())
    }
}
