package com.ai.assistance.operit.services.core

import com.ai.assistance.operit.data.model.ChatMessage
import com.ai.assistance.operit.util.AppLogger
import kotlin.jvm.internal.Ref

internal suspend fun MessageProcessingDelegate.emitWaifuSegment(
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
