package com.ai.assistance.operit.data.model

/** Row of the message_variants table: another reply kept for the message at [messageTimestamp]. */
data class MessageVariantEntity(
    val chatId: String,
    val messageTimestamp: Long,
    val variantIndex: Int,
    val content: String,
)
