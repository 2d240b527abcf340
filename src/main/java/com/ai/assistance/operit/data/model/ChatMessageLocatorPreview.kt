package com.ai.assistance.operit.data.model

/** Short preview of one message, listed by the chat's message locator. */
data class ChatMessageLocatorPreview(
    val timestamp: Long,
    val sender: String,
    val preview: String,
)
