package com.ai.assistance.operit.ui.features.chat.components

import com.ai.assistance.operit.data.model.ChatHistory

/** A row of the chat history list: a group's header, or a chat. */
sealed class HistoryListItem {
    data class Header(val name: String, val key: String) : HistoryListItem()
    data class Item(val history: ChatHistory) : HistoryListItem()
}
