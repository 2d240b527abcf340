package com.ai.assistance.operit.services.core

import com.ai.assistance.operit.core.chat.messageTimingNow
import com.ai.assistance.operit.data.model.ChatMessage
import kotlin.jvm.internal.Ref

/** How often a streaming reply is saved at most. */
private const val STREAMING_PERSIST_INTERVAL_MS = 500L

private val sentenceEnd = Regex("[.!?。！？\\n]")

/** A short one-line preview of [text] for the log. */
internal fun speechPreview(text: String): String = text.replace('\n', ' ').take(40)

/** Splits a reply into its sentences, the waifu mode's messages. */
internal fun splitWaifuSegments(text: String): List<String> =
    text.split(Regex("(?<=[.!?。！？\\n])")).map { it.trim() }.filter { it.isNotEmpty() }

/**
 * Saves the emitted segments of a waifu turn once more, with their final text. ChatMessage holds no
 * token or timing figures, so the segments carry nothing else of the source message.
 */
internal suspend fun syncWaifuMessageMetrics(
    effectivePersistTurn: Boolean,
    chatId: String?,
    waifuEmittedMessages: List<ChatMessage>,
    delegate: MessageProcessingDelegate,
    sourceMessage: ChatMessage
) {
    if (!effectivePersistTurn || chatId == null) return
    waifuEmittedMessages.forEach { delegate.addMessageToChat(chatId, it.copy(sender = sourceMessage.sender)) }
}

/** Saves the partial reply when the turn persists, outside waifu mode, at most once per interval. */
internal suspend fun persistStreamingSnapshot(
    effectivePersistTurn: Boolean,
    isWaifuModeEnabled: Ref.BooleanRef,
    chatId: String?,
    lastStreamingPersistAt: Ref.LongRef,
    delegate: MessageProcessingDelegate,
    aiMessage: Ref.ObjectRef<ChatMessage>,
    newContent: String
) {
    if (!effectivePersistTurn || isWaifuModeEnabled.element || chatId == null) return
    val now = messageTimingNow()
    if (now - lastStreamingPersistAt.element < STREAMING_PERSIST_INTERVAL_MS) return
    lastStreamingPersistAt.element = now
    delegate.addMessageToChat(chatId, aiMessage.element.copy(content = newContent))
}

/** With auto-read on (outside waifu mode), speaks the buffer up to its last sentence end and keeps the rest. */
internal suspend fun tryFlushAutoRead(
    delegate: MessageProcessingDelegate,
    isWaifuModeEnabled: Ref.BooleanRef,
    autoReadBuffer: StringBuilder,
    isFirstAutoReadSegment: Ref.BooleanRef,
    didStreamAutoRead: Ref.BooleanRef
) {
    if (!delegate.getIsAutoReadEnabled() || isWaifuModeEnabled.element) return
    val end = sentenceEnd.findAll(autoReadBuffer).lastOrNull()?.range?.last ?: return
    val segment = autoReadBuffer.substring(0, end + 1).trim()
    autoReadBuffer.delete(0, end + 1)
    if (segment.isEmpty()) return
    delegate.speakMessageHandler(segment, isFirstAutoReadSegment.element)
    isFirstAutoReadSegment.element = false
    didStreamAutoRead.element = true
}
