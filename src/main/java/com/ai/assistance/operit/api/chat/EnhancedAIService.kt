/*
 * Routes a chat request to an AI provider and returns the reply as a stream of text chunks with
 * revision events attached. A caller gets the shared instance from getInstance and calls
 * sendMessage. Inside the returned stream, the request first waits on the rate limiter for its
 * function type. It then takes a reply stream from the last entry of PackageManager's aiProviders
 * list and feeds each chunk to StreamChunkHandler, while a parallel job passes provider revision
 * events to RevisionEventCollector. Both share one MessageExecutionContext, mutex and revision
 * tracker. Top-level requests mirror their progress into inputProcessingState, and sub-tasks leave
 * it alone.
 */
package com.ai.assistance.operit.api.chat

import android.content.Context
import com.ai.assistance.operit.api.chat.llmprovider.SlidingWindowRateLimiter
import com.ai.assistance.operit.api.chat.llmprovider.ToolPkgJsAiProviderService
import com.ai.assistance.operit.core.chat.messageTimingNow
import com.ai.assistance.operit.core.tools.packTool.PackageManager
import com.ai.assistance.operit.data.model.FunctionType
import com.ai.assistance.operit.data.model.InputProcessingState
import com.ai.assistance.operit.data.preferences.FunctionalConfigManager
import com.ai.assistance.operit.data.preferences.ModelConfigManager
import com.ai.assistance.operit.util.stream.Stream
import com.ai.assistance.operit.util.stream.TextStreamEvent
import com.ai.assistance.operit.util.stream.TextStreamEventCarrier
import com.ai.assistance.operit.util.stream.TextStreamRevisionTracker
import com.ai.assistance.operit.util.stream.stream
import com.ai.assistance.operit.util.stream.withTextEventChannel
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/**
 * Sends messages to the provider configured for each function and streams the replies back,
 * keeping the input state, the reply buffer and its revisions (savepoints and rollbacks).
 */
class EnhancedAIService private constructor(val context: Context) {
    /**
     * Only sendMessage writes this, and only for requests that are not sub-tasks; observers get
     * the read-only view below, which starts as Idle.
     */
    internal val _inputProcessingState = MutableStateFlow<InputProcessingState>(InputProcessingState.Idle)
    val inputProcessingState: StateFlow<InputProcessingState> = _inputProcessingState.asStateFlow()

    /** Holds the full text of the current round. */
    class ConversationRoundManager {
        // The setter is private, so updateContent is the only way to change the round text, and it
        // replaces the whole text rather than appending.
        var content: String = ""
            private set

        fun updateContent(content: String) {
            this.content = content
        }
    }

    /** The state of one request: its reply buffer, round and revision events. */
    class MessageExecutionContext(
        val streamBuffer: StringBuilder = StringBuilder(),
        val roundManager: ConversationRoundManager = ConversationRoundManager(),
        val eventChannel: MutableSharedFlow<TextStreamEvent> = MutableSharedFlow()
    )

    private val modelConfigManager = ModelConfigManager(context)
    private val functionalConfigManager = FunctionalConfigManager(context)
    /**
     * One limiter per function type, built on the first request and kept until refreshService
     * removes it, so a changed requests-per-minute setting takes effect only after a refresh.
     */
    private val rateLimiters = ConcurrentHashMap<FunctionType, SlidingWindowRateLimiter>()

    /** The provider for [functionType]: the AI provider of the tool package installed last. */
    private fun getAIServiceForFunction(functionType: FunctionType, chatId: String?): AIService {
        /**
         * functionType appears only in the error message, so every function type gets the same
         * provider; with none registered the request fails before any text is sent.
         */
        val provider = PackageManager.getInstance(context).aiProviders.lastOrNull()
            ?: throw IllegalStateException("No AI provider is installed for $functionType")
        return ToolPkgJsAiProviderService(provider, chatId)
    }

    private suspend fun rateLimiterFor(functionType: FunctionType): SlidingWindowRateLimiter =
        rateLimiters[functionType] ?: run {
            // Takes only the first value of each flow: the config id assigned to the function,
            // then that config.
            val configId = functionalConfigManager.getConfigIdForFunctionFlow(functionType).first()
            val config = modelConfigManager.getModelConfigFlow(configId).first()
            // getOrPut on a ConcurrentHashMap keeps whichever limiter was stored first, so two
            // requests racing through this branch still share one limiter.
            rateLimiters.getOrPut(functionType) { SlidingWindowRateLimiter(config.requestLimitPerMinute) }
        }

    /**
     * Sends [message] after [chatHistory] (role to content pairs). The reply streams as chunks and
     * carries the provider's revision events.
     */
    fun sendMessage(
        message: String,
        chatHistory: List<Pair<String, String>> = emptyList(),
        chatId: String? = null,
        functionType: FunctionType = FunctionType.CHAT,
        isSubTask: Boolean = false,
        stream: Boolean = true
    ): Stream<String> {
        // Created outside the stream block so the eventChannel given to withTextEventChannel is
        // the same one the handler and the revision collector receive.
        val execContext = MessageExecutionContext()
        return stream<String> {
            val collector = this
            val requestStartTime = messageTimingNow()
            // Sub-tasks skip every state update, so a nested request never overwrites the state of
            // the request the user started.
            if (!isSubTask) _inputProcessingState.value = InputProcessingState.Processing(message)
            try {
                rateLimiterFor(functionType).acquire()
                val response = getAIServiceForFunction(functionType, chatId).sendMessage(message, chatHistory, stream)
                val revisionMutex = Mutex()
                val revisionTracker = TextStreamRevisionTracker()
                // The Ref cells give the handler mutable values that persist across its calls for
                // this request: the boolean starts true, the long starts at the request start time
                // and the two ints start at zero.
                val handler = StreamChunkHandler(
                    Ref.BooleanRef().apply { element = true }, isSubTask, requestStartTime, functionType, stream,
                    Ref.IntRef(), Ref.IntRef(), Ref.LongRef().apply { element = requestStartTime },
                    revisionMutex, execContext, collector, this@EnhancedAIService, revisionTracker
                )
                // coroutineScope returns only after its children finish, so the state cannot
                // become Completed while the revision job is still running.
                coroutineScope {
                    // Unconfined: each event is applied before the provider sends its next chunk.
                    val revisionJob = (response as? TextStreamEventCarrier)?.let { carrier ->
                        launch(Dispatchers.Unconfined) {
                            RevisionEventCollector(carrier, execContext, revisionMutex, revisionTracker)()
                        }
                    }
                    response.collect { handler(it) }
                    // Cancelled once the reply stream is exhausted; otherwise the scope would keep
                    // waiting on the revision job.
                    revisionJob?.cancel()
                }
                if (!isSubTask) _inputProcessingState.value = InputProcessingState.Completed
            } catch (e: Exception) {
                // Any exception, including a missing provider, is published as Error with its
                // message and then rethrown so the stream's collector sees the failure too.
                if (!isSubTask) _inputProcessingState.value = InputProcessingState.Error(e.message ?: e.toString())
                throw e
            }
        }.withTextEventChannel(execContext.eventChannel)
    }

    /** Forgets the provider state of [functionType], so the next request reads the current config. */
    fun refreshService(functionType: FunctionType) {
        // Only the rate limiter is cached per function; the provider is looked up again on every
        // request.
        rateLimiters.remove(functionType)
    }

    companion object {
        @Volatile private var instance: EnhancedAIService? = null

        /**
         * Double-checked locking on the volatile field gives one instance per process; storing the
         * application context keeps no activity alive.
         */
        fun getInstance(context: Context): EnhancedAIService =
            instance ?: synchronized(this) { instance ?: EnhancedAIService(context.applicationContext).also { instance = it } }

        fun refreshServiceForFunction(context: Context, functionType: FunctionType) {
            getInstance(context).refreshService(functionType)
        }
    }
}
