package com.ai.assistance.operit.api.chat

import com.ai.assistance.operit.core.chat.logMessageTiming
import com.ai.assistance.operit.core.chat.messageTimingNow
import com.ai.assistance.operit.data.model.FunctionType
import com.ai.assistance.operit.util.AppLogger
import com.ai.assistance.operit.util.stream.StreamCollector
import com.ai.assistance.operit.util.stream.TextStreamRevisionTracker

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Processes a single streaming content chunk from the AI.
 *
 * During the first chunk: dispatches a [ReceivingStateUpdate] on the Main dispatcher and
 * logs response timing. On every chunk: increments counters, logs throughput, appends the
 * chunk to the revision tracker and stream buffer, and forwards the buffered content to the
 * round manager and the chunk to the output collector.
 */
internal class StreamChunkHandler(
    private val isFirstChunk: Ref.BooleanRef,
    private val isSubTask: Boolean,
    private val requestStartTime: Long,
    private val functionType: FunctionType,
    private val stream: Boolean,
    private val chunkCount: Ref.IntRef,
    private val totalChars: Ref.IntRef,
    private val lastLogTime: Ref.LongRef,
    private val revisionMutex: Mutex,
    private val execContext: EnhancedAIService.MessageExecutionContext,
    private val collector: StreamCollector<String>,
    private val service: EnhancedAIService,
    private val revisionTracker: TextStreamRevisionTracker,
) {

    suspend operator fun invoke(content: String) {
        // The flag is shared through a Ref, so the first-chunk work runs once for everything
        // holding this flag, not once per handler instance.
        if (isFirstChunk.element) {
            // Sub-tasks skip the shared input state, so only the top-level request reports
            // Receiving.
            if (!isSubTask) {
                withContext(Dispatchers.Main) {
                    ReceivingStateUpdate(service)()
                }
            }
            // The flag is cleared only after the Main-dispatcher update returns, so the state
            // change comes before any later chunk is processed.
            isFirstChunk.element = false
            logMessageTiming(
                "enhanced.sendMessage.firstResponseChunk",
                requestStartTime,
                "functionType=$functionType, stream=$stream"
            )
        }
        // Counters live in Refs so totals build up across calls and stay visible to the caller.
        chunkCount.element++
        totalChars.element += content.length
        val currentTime = messageTimingNow()
        // 每5秒打印一次进度
        if (currentTime - lastLogTime.element > 5000) {
            AppLogger.d("EnhancedAIService", "已接收 ${chunkCount.element} 个内容块，总计 ${totalChars.element} 个字符")
            lastLogTime.element = currentTime
        }
        // This lock is shared with savepoint and rollback handling, so an append cannot interleave
        // with a rollback of the tracker.
        revisionMutex.withLock {
            revisionTracker.append(content)
        }
        execContext.streamBuffer.append(content)
        // The full accumulated buffer is passed, not the chunk, so the round manager always holds
        // the whole text so far.
        execContext.roundManager.updateContent(execContext.streamBuffer.toString())
        // Downstream collectors receive only the new chunk, not the accumulated text.
        collector.emit(content)
    }
}
