package com.ai.assistance.operit.services.core

import com.ai.assistance.operit.data.model.ChatHistory

/** Helper class dedicated to detecting when a newly created chat is present in the Flow. */
internal class NewChatHistoryMatcher(private val newChat: ChatHistory) {
    /**
     * Matches on id alone, so an updated copy of the new chat still counts; an empty list gives
     * false.
     */
    operator fun invoke(histories: List<ChatHistory>): Boolean =
        histories.any { it.id == newChat.id }
}
