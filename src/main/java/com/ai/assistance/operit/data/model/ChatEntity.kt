package com.ai.assistance.operit.data.model

/** Row of the chats table; times are epoch milliseconds. */
data class ChatEntity(
    val id: String,
    val title: String,
    val createdAt: Long,
    val updatedAt: Long,
    val inputTokens: Int = 0,
    val outputTokens: Int = 0,
    val currentWindowSize: Int = 0,
    val group: String? = null,
    val displayOrder: Long = 0,
    val workspace: String? = null,
    val parentChatId: String? = null,
    val characterCardName: String? = null,
    val characterGroupId: String? = null,
    val locked: Boolean = false,
    val pinned: Boolean = false,
)
