/*
 * Saves the finished AI message into its chat through the delegate, but only when this turn is
 * meant to be persisted and a chat id exists. The message is read from a shared Ref cell that
 * other code fills in, so this handler must run after that cell is set.
 */
package com.ai.assistance.operit.services.core

import com.ai.assistance.operit.data.model.ChatMessage
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal class PersistAiMessageHandler(
        private val effectivePersistTurn: Boolean,
        private val chatId: String?,
        private val delegate: MessageProcessingDelegate,
        private val aiMessage: Ref.ObjectRef<ChatMessage>
) {
        suspend operator fun invoke(scope: CoroutineScope) {
                // If either condition fails, nothing is saved and the aiMessage cell is never
                // read, so a null cell causes no error in that case.
                if (effectivePersistTurn && chatId != null) {
                        // 将AI消息添加到聊天中
                        val message =
                                aiMessage.element
                                        ?: throw UninitializedPropertyAccessException(
                                                "lateinit property aiMessage has not been initialized"
                                        )
                        // The stored object is the same instance held in the Ref, so any content
                        // written to it earlier is what gets saved.
                        delegate.addMessageToChat(chatId, message)
                }
        }
}
