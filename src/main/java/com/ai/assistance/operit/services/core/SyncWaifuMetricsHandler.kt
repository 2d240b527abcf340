/*
 * Adapts syncWaifuMessageMetrics into a one-argument suspend callable. The persistence flag, chat
 * id, list of emitted messages and delegate are bound once at construction.
 */
package com.ai.assistance.operit.services.core

import com.ai.assistance.operit.data.model.ChatMessage

internal class SyncWaifuMetricsHandler(
        private val effectivePersistTurn: Boolean,
        private val chatId: String?,
        private val waifuEmittedMessages: List<ChatMessage>,
        private val delegate: MessageProcessingDelegate
) {
        /**
         * Only the source message changes between calls. All other arguments are the values
         * captured in the constructor.
         */
        suspend operator fun invoke(sourceMessage: ChatMessage) {
                syncWaifuMessageMetrics(
                        effectivePersistTurn = effectivePersistTurn,
                        chatId = chatId,
                        waifuEmittedMessages = waifuEmittedMessages,
                        delegate = delegate,
                        sourceMessage = sourceMessage
                )
        }
}
