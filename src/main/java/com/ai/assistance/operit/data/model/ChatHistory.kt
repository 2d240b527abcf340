package com.ai.assistance.operit.data.model

import java.time.LocalDateTime

/** A chat with its metadata and (when loaded) its messages. */
data class ChatHistory(
    val id: String,
    val title: String,
    val messages: List<ChatMessage>,
    val createdAt: LocalDateTime,
    val updatedAt: LocalDateTime,
    val inputTokens: Int,
    val outputTokens: Int,
    val currentWindowSize: Int,
    val group: String?,
    val displayOrder: Long,
    val workspace: String?,
    val parentChatId: String?,
    val characterCardName: String?,
    val characterGroupId: String?,
    val locked: Boolean,
    val pinned: Boolean
)
