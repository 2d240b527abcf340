package com.ai.assistance.operit.data.model

/** Row of the messages table; a message is keyed by its chat and its timestamp. */
data class MessageEntity(
    val chatId: String,
    val timestamp: Long,
    val sender: String,
    val content: String,
)
