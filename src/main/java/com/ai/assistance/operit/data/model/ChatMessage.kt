package com.ai.assistance.operit.data.model

import kotlinx.serialization.Serializable

/** One message of a chat; [content] grows while a reply streams in. */
@Serializable
data class ChatMessage(
    val sender: String,
    var content: String = "",
    val timestamp: Long = System.currentTimeMillis()
)
