/*
 * Handles each streamed text chunk of an AI reply. The first chunk records and logs timing. Each
 * chunk is added to a revision tracker under a mutex, and the shared message object is updated
 * with the result. The new content is then passed to persistStreamingSnapshot, and a throttled
 * scroll-to-bottom is requested. All cross-chunk state lives in Ref cells and the tracker, which
 * are shared with the caller. The handler depends on aiMessage being set before the first chunk
 * arrives.
 */
package com.ai.assistance.operit.services.core

import com.ai.assistance.operit.core.chat.logMessageTiming
import com.ai.assistance.operit.core.chat.messageTimingNow
import com.ai.assistance.operit.data.model.ChatMessage
import com.ai.assistance.operit.util.stream.TextStreamRevisionTracker
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class StreamChunkHandler(
        private val hasLoggedFirstChunk: Ref.BooleanRef,
        private val firstResponseElapsed: Ref.ObjectRef<Long?>,
        private val chatRuntime: MessageProcessingDelegate.ChatRuntime,
        private val responseStartTime: Long,
        private val activeChatId: String?,
        private val revisionMutex: Mutex,
        private val aiMessage: Ref.ObjectRef<ChatMessage>,
        private val isWaifuModeEnabled: Ref.BooleanRef,
        private val delegate: MessageProcessingDelegate,
        private val chatId: String?,
        private val revisionTracker: TextStreamRevisionTracker,
        private val effectivePersistTurn: Boolean,
        private val lastStreamingPersistAt: Ref.LongRef
) {
        suspend operator fun invoke(chunk: String) {
                // The flag is set before the logging step, so this block runs only once per reply,
                // even though invoke is called once per chunk.
                if (!hasLoggedFirstChunk.element) {
                        hasLoggedFirstChunk.element = true
                        // An elapsed value already recorded elsewhere is kept and is not copied to
                        // chatRuntime again.
                        if (firstResponseElapsed.element == null) {
                                firstResponseElapsed.element = messageTimingNow()
                                chatRuntime.firstResponseElapsed = firstResponseElapsed.element
                        }
                        // For example, a first chunk of "Hi" is logged with firstChunkLength=2.
                        logMessageTiming(
                                "delegate.firstResponseChunk",
                                responseStartTime,
                                "chatId=$activeChatId, firstChunkLength=${chunk.length}"
                        )
                }
                // 在锁内追加分块并获取最新内容
                val newContent =
                        revisionMutex.withLock { revisionTracker.append(chunk) }

                // A null cell throws the same exception that an uninitialized lateinit property
                // would throw.
                val message =
                        aiMessage.element
                                ?: throw UninitializedPropertyAccessException(
                                        "lateinit property aiMessage has not been initialized"
                                )
                // The content is replaced outright with what the tracker returned, not appended
                // to.
                message.content = newContent

                // The snapshot receives the same newContent that was just set on the message,
                // along with the shared last-persist timestamp cell.
                persistStreamingSnapshot(
                        effectivePersistTurn = effectivePersistTurn,
                        isWaifuModeEnabled = isWaifuModeEnabled,
                        chatId = chatId,
                        lastStreamingPersistAt = lastStreamingPersistAt,
                        delegate = delegate,
                        aiMessage = aiMessage,
                        newContent = newContent
                )

                // 使用节流版本确保流式过程中自动滚动
                if (!isWaifuModeEnabled.element) {
                        // This scroll request is throttled, so calling it once per chunk does not
                        // emit a scroll for every chunk.
                        delegate.tryEmitScrollToBottomThrottled(chatId)
                }
        }
}
