/*
 * Suspends until the delegate's chat-history flow emits a list holding the new chat's id, and
 * returns that list.
 */
package com.ai.assistance.operit.services.core

import com.ai.assistance.operit.data.model.ChatHistory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/** Wait until the new chat shows up in _chatHistories */
internal class NewChatHistoryLoader(private val delegate: ChatHistoryDelegate, private val newChat: ChatHistory) {

    /**
     * If no emission ever matches, this call keeps suspending.
     */
    suspend operator fun invoke(scope: CoroutineScope): List<ChatHistory> =
        delegate._chatHistories.first { NewChatHistoryMatcher(newChat)(it) }
}
