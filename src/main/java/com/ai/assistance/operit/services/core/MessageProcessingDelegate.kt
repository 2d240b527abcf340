package com.ai.assistance.operit.services.core

import android.content.Context
import com.ai.assistance.operit.api.chat.EnhancedAIService
import com.ai.assistance.operit.core.chat.logMessageTiming
import com.ai.assistance.operit.core.chat.messageTimingNow
import com.ai.assistance.operit.core.tools.AIToolHandler
import com.ai.assistance.operit.core.tools.ToolExecutionLimits
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ChatMessage
import com.ai.assistance.operit.data.model.InputProcessingState
import com.ai.assistance.operit.data.model.ToolParameter
import com.ai.assistance.operit.data.preferences.ApiPreferences
import com.ai.assistance.operit.data.preferences.ModelConfigManager
import com.ai.assistance.operit.data.repository.loadMessagesAfterLatestSummaryInRange
import com.ai.assistance.operit.pi.PiModelSettings
import com.ai.assistance.operit.util.AppLogger
import com.ai.assistance.operit.util.stream.SharedStream
import com.ai.assistance.operit.util.stream.TextStreamEventCarrier
import com.ai.assistance.operit.util.stream.TextStreamEventType
import com.ai.assistance.operit.util.stream.TextStreamRevisionTracker
import com.ai.assistance.operit.util.stream.share
import com.ai.assistance.operit.util.stream.stream
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Sends the user's messages and streams the replies into the chat: one send job per chat, with the
 * reply's revisions, auto-read, waifu segments and the per-chat input state.
 */
class MessageProcessingDelegate(
    val context: Context,
    private val scope: CoroutineScope,
    private val chatHistoryDelegate: ChatHistoryDelegate,
    val speakMessageHandler: suspend (String, Boolean) -> Unit,
    val onTokenLimitExceeded: suspend (String, String, Boolean, String) -> Unit = { _, _, _, _ -> }
) {
    private val enhancedAIService = EnhancedAIService.getInstance(context)
    val modelConfigManager = ModelConfigManager(context)
    val piModelSettings = PiModelSettings(context)
    private val autoReadEnabled = ApiPreferences(context).enableAutoReadFlow.stateIn(scope, SharingStarted.Eagerly, false)

    /** The timing of one chat's current turn. */
    class ChatRuntime {
        var firstResponseElapsed: Long? = null
    }

    internal val _nonFatalErrorEvent = MutableSharedFlow<String>(extraBufferCapacity = 8)
    val nonFatalErrorEvent: SharedFlow<String> = _nonFatalErrorEvent.asSharedFlow()
    private val _scrollToBottomEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val scrollToBottomEvent: SharedFlow<Unit> = _scrollToBottomEvent.asSharedFlow()
    private var lastScrollEmitAt = 0L
    private val _inputProcessingStates = MutableStateFlow<Map<String, InputProcessingState>>(emptyMap())
    val inputProcessingStates: StateFlow<Map<String, InputProcessingState>> = _inputProcessingStates.asStateFlow()
    private val toolInvocationCounts = ConcurrentHashMap<String, Int>()
    private val activeJobs = ConcurrentHashMap<String, Job>()

    suspend fun addMessageToChat(chatId: String, message: ChatMessage) = chatHistoryDelegate.addMessageToChat(chatId, message)

    fun getIsAutoReadEnabled(): Boolean = autoReadEnabled.value

    fun tryEmitScrollToBottomThrottled(chatId: String?) {
        val now = messageTimingNow()
        if (chatId != chatHistoryDelegate.currentChatId.value || now - lastScrollEmitAt < 200) return
        lastScrollEmitAt = now
        _scrollToBottomEvent.tryEmit(Unit)
    }

    fun incrementCurrentTurnToolInvocationCount(chatId: String) {
        toolInvocationCounts.merge(chatId, 1, Int::plus)
    }

    fun setChatInputProcessingState(chatId: String, state: InputProcessingState) {
        _inputProcessingStates.value = _inputProcessingStates.value + (chatId to state)
    }

    fun isChatBusy(chatId: String): Boolean = activeJobs[chatId]?.isActive == true

    /** Starts [chatId]'s send job for [messageText]; a chat runs one job at a time. */
    fun sendUserMessage(chatId: String, messageText: String, isWaifuModeEnabled: Boolean = false) {
        if (messageText.isBlank() || isChatBusy(chatId)) return
        runTurn(chatId, messageText) {
            SendUserMessageMigration(this@MessageProcessingDelegate)()
            var message = ChatMessage("user", messageText)
            // A reply that calls tools continues the turn: their results are the next message to the model.
            while (true) {
                val history = chatHistoryDelegate.chatHistoryManager.loadMessagesAfterLatestSummaryInRange(chatId)
                addMessageToChat(chatId, message)
                val reply = streamReply(chatId, requestReply(it, chatId, message.content, history), isWaifuModeEnabled)
                message = ChatMessage("tool", runToolCalls(chatId, reply) ?: break)
            }
        }
    }

    /**
     * Answers the last user message of the shown chat again: the new reply shows in place of the AI reply that
     * followed it, and both are kept as the message's variants.
     */
    fun regenerateLastReply(chatId: String) {
        val messages = chatHistoryDelegate.chatHistory.value
        val userIndex = messages.indexOfLast { it.sender == "user" }
        if (userIndex < 0 || isChatBusy(chatId)) return
        val earlierReply = messages.drop(userIndex + 1).firstOrNull { it.sender == "ai" }
        val aiMessage = earlierReply?.copy(content = "") ?: ChatMessage("ai")
        runTurn(chatId, messages[userIndex].content) {
            val manager = chatHistoryDelegate.chatHistoryManager
            if (earlierReply != null && manager.loadMessageVariants(chatId)[earlierReply.timestamp] == null) {
                manager.addMessageVariant(chatId, earlierReply.timestamp, earlierReply.content)
            }
            val history = manager.loadMessagesAfterLatestSummaryInRange(chatId, beforeTimestampExclusive = messages[userIndex].timestamp)
            val response = requestReply(it, chatId, messages[userIndex].content, history)
            val isFirstAutoReadSegment = Ref.BooleanRef().apply { element = true }
            val charHandler = AutoReadCharHandler(StringBuilder(), this@MessageProcessingDelegate, Ref.BooleanRef(), isFirstAutoReadSegment, Ref.BooleanRef())
            // A failed reply fails its collectors: the turn reports it, so the read-aloud job only stops.
            val autoReadJob = launch { runCatching { response.collect { chunk -> chunk.forEach { charHandler(it) } } } }
            RegeneratedReplyCollector(response, aiMessage, Ref.ObjectRef())(this)
            autoReadJob.join()
            addMessageToChat(chatId, aiMessage)
            if (earlierReply != null) {
                manager.addMessageVariant(chatId, aiMessage.timestamp, aiMessage.content)
                chatHistoryDelegate.reloadMessageVariants(chatId)
            }
        }
    }

    /**
     * Has the model summarize [chatId]'s messages up to [message] (from the summary before it on) with [prompt],
     * and stores the summary right after [message]: later sends give the model the messages from it on.
     */
    fun insertSummary(chatId: String, message: ChatMessage, prompt: String) {
        if (isChatBusy(chatId)) return
        runTurn(chatId, prompt) {
            val manager = chatHistoryDelegate.chatHistoryManager
            val history = manager.loadMessagesAfterLatestSummaryInRange(chatId, upToTimestampInclusive = message.timestamp)
            val summary = StringBuilder()
            requestReply(it, chatId, prompt, history).collect { chunk -> summary.append(chunk) }
            val next = manager.loadChatMessages(chatId).firstOrNull { m -> m.timestamp > message.timestamp }
            val timestamp = next?.let { n -> (message.timestamp + n.timestamp + 1) / 2 } ?: System.currentTimeMillis()
            manager.addMessage(chatId, ChatMessage("summary", summary.toString().trim(), timestamp))
            if (chatHistoryDelegate.currentChatId.value == chatId) chatHistoryDelegate.reloadCurrentChatDisplayHistory(chatId)
        }
    }

    fun cancelMessage(chatId: String) {
        activeJobs[chatId]?.cancel()
    }

    /** Runs [body] as [chatId]'s job; it shares replies in the scope it is given, which drops their errors (their collectors get them). */
    private fun runTurn(chatId: String, messageText: String, body: suspend CoroutineScope.(CoroutineScope) -> Unit) {
        // Unconfined: chunks and revision events reach the reply in the order the provider sent them.
        val job = scope.launch(Dispatchers.Unconfined, start = CoroutineStart.LAZY) {
            toolInvocationCounts.remove(chatId)
            val sharing = SupervisorJob(coroutineContext[Job])
            try {
                setInputProcessingState(chatId, InputProcessingState.Processing(messageText))
                val stateJob = launch {
                    enhancedAIService.inputProcessingState.collect {
                        if (it is InputProcessingState.Receiving) setInputProcessingState(chatId, it)
                    }
                }
                body(CoroutineScope(coroutineContext + sharing + CoroutineExceptionHandler { _, _ -> }))
                stateJob.cancel()
                setInputProcessingState(chatId, InputProcessingState.Idle)
            } catch (e: CancellationException) {
                setChatInputProcessingState(chatId, InputProcessingState.Idle)
                throw e
            } catch (e: Exception) {
                emitNonFatalError(e.message ?: e.toString())
                setInputProcessingState(chatId, InputProcessingState.Error(e.message ?: e.toString()))
            } finally {
                sharing.complete()
                activeJobs.remove(chatId)
            }
        }
        activeJobs[chatId] = job
        job.start()
    }

    private fun requestReply(sharing: CoroutineScope, chatId: String, message: String, history: List<ChatMessage>): SharedStream<String> =
        enhancedAIService.sendMessage(
            message,
            history.map { (when (it.sender) { "ai" -> "assistant"; "tool" -> "user"; else -> it.sender }) to it.content },
            chatId
        ).share(sharing)

    /**
     * Runs the `<tool name="…">` calls of [reply] in order, each `<param name="…">` a parameter, through the shared
     * [AIToolHandler]; their results, each tagged with its tool's name and success, make the tool result message.
     * Null when the reply calls no tool.
     */
    private suspend fun runToolCalls(chatId: String, reply: String): String? {
        val calls = toolCallPattern.findAll(reply).toList().ifEmpty { return null }
        val toolHandler = AIToolHandler.getInstance(context)
        return calls.map { call ->
            val (name, body) = call.destructured
            val parameters = toolParamPattern.findAll(body).map { ToolParameter(it.groupValues[1], it.groupValues[2]) }.toList()
            incrementToolInvocationCount(chatId)
            val result = toolHandler.executeTool(AITool(name, parameters))
            val text = if (result.success) result.result.toString() else result.error.orEmpty()
            "<tool_result name=\"$name\" status=\"${if (result.success) "success" else "error"}\">" +
                text.take(ToolExecutionLimits.MAX_TEXT_RESULT_LENGTH) + "</tool_result>"
        }.joinToString("\n").take(ToolExecutionLimits.MAX_FINAL_TOOL_RESULT_MESSAGE_CHARS)
    }

    /** Streams [response] into a new AI message of the chat and returns its text. */
    private suspend fun CoroutineScope.streamReply(chatId: String, response: SharedStream<String>, waifuMode: Boolean): String {
        val responseStartTime = messageTimingNow()
        val isWaifuModeEnabled = Ref.BooleanRef().apply { element = waifuMode }
        val aiMessage = Ref.ObjectRef<ChatMessage>().apply { element = ChatMessage("ai") }
        val revisionTracker = TextStreamRevisionTracker()
        val revisionMutex = Mutex()
        val revisionJob = (response as? TextStreamEventCarrier)?.let { carrier ->
            launch {
                carrier.eventChannel.collect { event ->
                    revisionMutex.withLock {
                        when (event.eventType) {
                            TextStreamEventType.SAVEPOINT -> revisionTracker.savepoint(event.id)
                            TextStreamEventType.ROLLBACK -> revisionTracker.rollback(event.id)?.let { aiMessage.element.content = it }
                        }
                    }
                }
            }
        }
        val autoReadBuffer = StringBuilder()
        val isFirstAutoReadSegment = Ref.BooleanRef().apply { element = true }
        val didStreamAutoRead = Ref.BooleanRef()
        val autoReadJob = launch {
            val chars = stream<Char> { response.collect { chunk -> chunk.forEach { emit(it) } } }
            runCatching { AutoReadCollectHandler(chars, autoReadBuffer, this@MessageProcessingDelegate, isWaifuModeEnabled, isFirstAutoReadSegment, didStreamAutoRead)(this) }
        }
        val handler = StreamChunkHandler(
            Ref.BooleanRef(), Ref.ObjectRef(), ChatRuntime(), responseStartTime, chatId, revisionMutex, aiMessage,
            isWaifuModeEnabled, this@MessageProcessingDelegate, chatId, revisionTracker, true, Ref.LongRef()
        )
        response.collect { handler(it) }
        revisionJob?.cancel()
        autoReadJob.join()
        logMessageTiming("delegate.responseComplete", responseStartTime, "chatId=$chatId")
        if (isWaifuModeEnabled.element) {
            val emitted = mutableListOf<ChatMessage>()
            splitWaifuSegments(aiMessage.element.content).forEachIndexed { i, segment ->
                emitWaifuSegment(emitted, ChatMessage("ai", segment, aiMessage.element.timestamp + i), true, chatId, didStreamAutoRead, i == 0, segment)
            }
            SyncWaifuMetricsHandler(true, chatId, emitted, this@MessageProcessingDelegate)(aiMessage.element)
        } else {
            val rest = autoReadBuffer.toString().trim()
            if (getIsAutoReadEnabled() && rest.isNotEmpty()) speakMessageHandler(rest, isFirstAutoReadSegment.element)
            PersistAiMessageHandler(true, chatId, this@MessageProcessingDelegate, aiMessage)(this)
        }
        return aiMessage.element.content
    }

    /**
     * Only emits the error text; this function neither throws nor changes turn state.
     */
    internal suspend fun emitNonFatalError(error: String) {
        _nonFatalErrorEvent.emit(error)
    }

    /**
     * Adds one tool invocation to this chat's current turn count.
     */
    internal suspend fun incrementToolInvocationCount(chatId: String) {
        incrementCurrentTurnToolInvocationCount(chatId)
    }

    /**
     * Forwards the state for this chat unchanged to setChatInputProcessingState.
     */
    internal suspend fun setInputProcessingState(activeChatId: String, state: InputProcessingState) {
        setChatInputProcessingState(activeChatId, state)
    }

    /**
     * Passes all four arguments unchanged to onTokenLimitExceeded.
     */
    private suspend fun notifyTokenLimitExceeded(activeChatId: String, effectiveRoleCardId: String, isGroupOrchestrationTurn: Boolean, groupParticipantNamesText: String) {
        onTokenLimitExceeded(activeChatId, effectiveRoleCardId, isGroupOrchestrationTurn, groupParticipantNamesText)
    }

    internal suspend fun emitWaifuSegment(
        waifuEmittedMessages: MutableList<ChatMessage>,
        segmentMessage: ChatMessage,
        effectivePersistTurn: Boolean,
        chatId: String?,
        didStreamAutoRead: Ref.BooleanRef,
        interrupt: Boolean,
        segment: String
    ) {
        // Recorded for the turn even when the segment is not persisted because persistence is off or
        // chatId is null.
        waifuEmittedMessages.add(segmentMessage)
        if (effectivePersistTurn && chatId != null) {
            addMessageToChat(chatId, segmentMessage)
        }
        if (getIsAutoReadEnabled()) {
            // Flag is set before speaking, marking that this turn already read a segment aloud.
            didStreamAutoRead.element = true
            AppLogger.d("MessageProcessingDelegate", "autoRead[waifuStream] interrupt=${interrupt} len=${segment.length} preview=\"${speechPreview(segment)}\"")
            speakMessageHandler(segment, interrupt)
        }
        // Runs on every segment, including when chatId is null.
        tryEmitScrollToBottomThrottled(chatId)
    }

    private companion object {
        val toolCallPattern = Regex("<tool\\s+name=\"([^\"]*)\"\\s*>(.*?)</tool>", RegexOption.DOT_MATCHES_ALL)
        val toolParamPattern = Regex("<param\\s+name=\"([^\"]*)\"\\s*>(.*?)</param>", RegexOption.DOT_MATCHES_ALL)
    }
}
