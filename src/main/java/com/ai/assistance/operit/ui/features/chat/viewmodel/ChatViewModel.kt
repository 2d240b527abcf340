package com.ai.assistance.operit.ui.features.chat.viewmodel

import android.app.Application
import android.content.Context
import android.speech.tts.TextToSpeech
import android.widget.Toast
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.ai.assistance.operit.core.tools.AIToolHandler
import com.ai.assistance.operit.core.tools.system.Terminal
import com.ai.assistance.operit.data.model.AttachmentInfo
import com.ai.assistance.operit.data.model.ChatMessage
import com.ai.assistance.operit.data.model.InputProcessingState
import com.ai.assistance.operit.data.model.MessageVariantEntity
import com.ai.assistance.operit.data.preferences.preferencesManager
import com.ai.assistance.operit.data.repository.MemoryRepository
import com.ai.assistance.operit.R
import com.ai.assistance.operit.services.core.ApiConfigDelegate
import com.ai.assistance.operit.services.core.ChatHistoryDelegate
import com.ai.assistance.operit.services.core.MessageProcessingDelegate
import com.ai.assistance.operit.services.core.UiStateDelegate
import com.ai.assistance.operit.ui.features.chat.components.attachments.readAttachmentText
import com.ai.assistance.operit.ui.features.chat.webview.workspace.CommandConfig
import com.ai.assistance.operit.ui.features.chat.webview.workspace.WorkspaceCommandExecutionState
import com.ai.assistance.operit.ui.features.chat.webview.workspace.WorkspacePreviewRefreshEvent
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The chat screen's state and actions: input, sending, the current chat and its messages. */
class ChatViewModel(application: Application) : AndroidViewModel(application) {
    val context: Context get() = getApplication()

    val uiStateDelegate = UiStateDelegate()
    val chatHistoryDelegate = ChatHistoryDelegate(context, viewModelScope)
    val apiConfigDelegate = ApiConfigDelegate(context, viewModelScope)
    private val textToSpeech by lazy { TextToSpeech(context) {} }
    val messageProcessingDelegate = MessageProcessingDelegate(context, viewModelScope, chatHistoryDelegate, { text, interrupt ->
        textToSpeech.speak(text, if (interrupt) TextToSpeech.QUEUE_FLUSH else TextToSpeech.QUEUE_ADD, null, text.hashCode().toString())
    })

    val currentChatId: StateFlow<String?> = chatHistoryDelegate.currentChatId
    val chatHistory: StateFlow<List<ChatMessage>> = chatHistoryDelegate.chatHistory
    val chatHistories = chatHistoryDelegate.chatHistories
    val messageVariants = chatHistoryDelegate.messageVariants
    val inputProcessingState: StateFlow<InputProcessingState> =
        combine(currentChatId, messageProcessingDelegate.inputProcessingStates) { chatId, states ->
            states[chatId] ?: InputProcessingState.Idle
        }.stateIn(viewModelScope, SharingStarted.Eagerly, InputProcessingState.Idle)

    private val _userMessage = MutableStateFlow(TextFieldValue(""))
    val userMessage: StateFlow<TextFieldValue> = _userMessage.asStateFlow()
    private val _attachments = MutableStateFlow<List<AttachmentInfo>>(emptyList())
    val attachments: StateFlow<List<AttachmentInfo>> = _attachments.asStateFlow()
    private val _replyToMessage = MutableStateFlow<ChatMessage?>(null)
    /** The message the next one answers; sent as a quote before it. */
    val replyToMessage: StateFlow<ChatMessage?> = _replyToMessage.asStateFlow()
    private val _showAttachmentPanel = MutableStateFlow(false)
    val showAttachmentPanel: StateFlow<Boolean> = _showAttachmentPanel.asStateFlow()
    private val _showMentionSuggestions = MutableStateFlow(false)
    val showMentionSuggestions: StateFlow<Boolean> = _showMentionSuggestions.asStateFlow()
    private val _isWaifuModeEnabled = MutableStateFlow(false)
    val isWaifuModeEnabled: StateFlow<Boolean> = _isWaifuModeEnabled.asStateFlow()

    val toolHandler = AIToolHandler.getInstance(context)
    val terminal = Terminal.getInstance(context)
    /** Each workspace's terminal session (null when it could not be made). */
    val workspaceTerminalSessions = mutableMapOf<String, String?>()
    internal val _workspaceCommandExecutionState = MutableStateFlow<WorkspaceCommandExecutionState?>(null)
    val workspaceCommandExecutionState: StateFlow<WorkspaceCommandExecutionState?> = _workspaceCommandExecutionState.asStateFlow()
    var workspaceCommandExecutionJob: Job? = null
    private val _workspacePreviewRefreshEvents = MutableSharedFlow<WorkspacePreviewRefreshEvent>(extraBufferCapacity = 8)
    val workspacePreviewRefreshEvents: SharedFlow<WorkspacePreviewRefreshEvent> = _workspacePreviewRefreshEvents.asSharedFlow()

    init {
        viewModelScope.launch { messageProcessingDelegate.nonFatalErrorEvent.collect { showToast(it) } }
    }

    fun updateUserMessage(value: TextFieldValue) {
        _userMessage.value = value
        _showMentionSuggestions.value = mentionBeforeCaret(value) != null
    }

    fun resetAttachmentPanelState() {
        _attachments.value = emptyList()
        _showAttachmentPanel.value = false
    }

    fun addAttachment(attachment: AttachmentInfo) {
        _attachments.value = _attachments.value + attachment
    }

    fun removeAttachment(attachment: AttachmentInfo) {
        _attachments.value = _attachments.value - attachment
    }

    fun setReplyToMessage(message: ChatMessage?) {
        _replyToMessage.value = message
    }

    fun setWaifuModeEnabled(enabled: Boolean) {
        _isWaifuModeEnabled.value = enabled
    }

    /** Shows [text] as the user's message in the current chat without sending it. */
    fun addVisibleUserMessageToCurrentChat(text: String) {
        val chatId = currentChatId.value ?: return
        viewModelScope.launch { chatHistoryDelegate.addMessageToChat(chatId, ChatMessage("user", text)) }
    }

    /**
     * Sends the input field's text and clears the field and the reply: the replied-to message goes before it as a quote,
     * each attachment's name and text after it.
     */
    fun sendUserMessage() {
        val quote = _replyToMessage.value?.content?.lines()?.joinToString("") { "> $it\n" }?.plus("\n").orEmpty()
        val text = quote + _userMessage.value.text
        val files = _attachments.value
        _userMessage.value = TextFieldValue("")
        _replyToMessage.value = null
        viewModelScope.launch {
            sendTextMessage(text + files.map { "\n\n${it.fileName}:\n${readAttachmentText(File(it.filePath))}" }.joinToString(""))
        }
    }

    fun sendTextMessage(text: String) {
        val chatId = currentChatId.value ?: return
        messageProcessingDelegate.sendUserMessage(chatId, text, _isWaifuModeEnabled.value)
    }

    fun cancelCurrentMessage() {
        currentChatId.value?.let(messageProcessingDelegate::cancelMessage)
    }

    fun regenerateLastReply() {
        currentChatId.value?.let(messageProcessingDelegate::regenerateLastReply)
    }

    /** Has the model summarize the current chat up to [message]; the summary is stored after it. */
    fun insertSummary(message: ChatMessage) {
        val chatId = currentChatId.value ?: return
        messageProcessingDelegate.insertSummary(chatId, message, context.getString(R.string.chat_summary_prompt))
    }

    fun showMessageVariant(message: ChatMessage, variant: MessageVariantEntity) {
        viewModelScope.launch { chatHistoryDelegate.showMessageVariant(message, variant) }
    }

    fun deleteMessageVariant(message: ChatMessage, variant: MessageVariantEntity) {
        viewModelScope.launch { chatHistoryDelegate.deleteMessageVariant(message, variant) }
    }

    /** Opens a branch of the current chat that holds its messages up to [message]. */
    fun createBranch(message: ChatMessage) {
        val chatId = currentChatId.value ?: return
        val title = chatHistories.value.firstOrNull { it.id == chatId }?.title.orEmpty()
        viewModelScope.launch { chatHistoryDelegate.createBranch(chatId, message, context.getString(R.string.chat_branch_title, title)) }
    }

    /** Saves [content] under [title] in the active profile's memory store, updating the memory of that title if there is one. */
    fun saveToMemory(title: String, content: String) {
        viewModelScope.launch {
            val repository = MemoryRepository(context, preferencesManager.getUserPreferencesFlow().first().id)
            val memory = repository.searchMemories("*").firstOrNull { it.title == title }
            if (memory == null) repository.createMemory(title, content, source = "chat")
            else with(memory) { repository.updateMemory(this, title, content, contentType, source, credibility, importance, folderPath, null) }
            showToast(context.getString(R.string.chat_memory_saved))
        }
    }

    fun createNewChat(title: String = "New chat") {
        viewModelScope.launch { chatHistoryDelegate.createNewChat(title) }
    }

    fun switchChat(chatId: String) {
        viewModelScope.launch { chatHistoryDelegate.switchChat(chatId) }
    }

    fun deleteChatHistory(chatId: String) {
        viewModelScope.launch { chatHistoryDelegate.deleteChatHistory(chatId) }
    }

    fun renameChat(chatId: String, title: String) {
        viewModelScope.launch { chatHistoryDelegate.chatHistoryManager.updateChatTitle(chatId, title) }
    }

    /** Keeps [chatIds] in this order in the history selector. */
    fun reorderChats(chatIds: List<String>) {
        viewModelScope.launch { chatHistoryDelegate.chatHistoryManager.updateChatDisplayOrder(chatIds) }
    }

    fun deleteMessage(index: Int) {
        viewModelScope.launch { chatHistoryDelegate.deleteMessage(index) }
    }

    fun deleteMessageByTimestamp(timestamp: Long) {
        val chatId = currentChatId.value ?: return
        viewModelScope.launch { chatHistoryDelegate.deleteMessageByTimestamp(chatId, timestamp) }
    }

    fun deleteMessages(messages: List<ChatMessage>) {
        val chatId = currentChatId.value ?: return
        viewModelScope.launch { chatHistoryDelegate.deleteMessages(chatId, messages.map { it.timestamp }) }
    }

    fun hideMentionSuggestionPanel() {
        _showMentionSuggestions.value = false
    }

    /** Completes the "@…" before the caret to "@[packageName] " and hides the suggestions. */
    fun selectMentionPackage(packageName: String) {
        val value = _userMessage.value
        val start = mentionBeforeCaret(value) ?: return
        val caret = value.selection.end
        val text = value.text.substring(0, start) + "@$packageName " + value.text.substring(caret)
        val newCaret = start + packageName.length + 2
        _userMessage.value = TextFieldValue(text, TextRange(newCaret))
        hideMentionSuggestionPanel()
    }

    /** Where the "@word" that the caret ends starts, or null. */
    private fun mentionBeforeCaret(value: TextFieldValue): Int? {
        val beforeCaret = value.text.substring(0, value.selection.end.coerceIn(0, value.text.length))
        return Regex("(^|\\s)@[\\w.]*$").find(beforeCaret)?.let { beforeCaret.lastIndexOf('@') }
    }

    /** Runs [commandText] of [command] in the workspace's terminal session, its output in the command panel. */
    fun executeCommandInWorkspace(commandText: String, workspacePath: String, command: CommandConfig) {
        workspaceCommandExecutionJob = viewModelScope.launch { executeCommandInWorkspaceBody(commandText, workspacePath, command) }
    }

    /** "repo:<name>" for a path in a bookmarked repository, else null (the device's own files). */
    suspend fun resolveWorkspaceEnvForPath(path: String): String? =
        apiConfigDelegate.apiPreferences.safBookmarksFlow.first().firstOrNull { path.startsWith(it.uri) }?.let { "repo:${it.name}" }

    fun notifyWorkspacePreviewRefresh(workspacePath: String, envLabel: String?, changedPaths: List<String>, reason: String) {
        _workspacePreviewRefreshEvents.tryEmit(WorkspacePreviewRefreshEvent(workspacePath, envLabel, reason, changedPaths))
    }

    fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
