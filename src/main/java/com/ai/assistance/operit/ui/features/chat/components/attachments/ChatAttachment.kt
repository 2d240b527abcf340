/*
 * Describes one chat attachment; size defaults to zero and content to empty.
 */
package com.ai.assistance.operit.ui.features.chat.components.attachments

data class ChatAttachment(
    val id: String,
    val filename: String,
    val mimeType: String,
    val size: Long = 0L,
    val content: String = ""
)
