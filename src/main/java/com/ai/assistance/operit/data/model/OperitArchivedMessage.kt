/*
 * Pairs a ChatMessage with a list of variants, which is empty unless given, for kotlinx
 * serialization.
 */
package com.ai.assistance.operit.data.model

import kotlinx.serialization.Serializable

@Serializable
data class OperitArchivedMessage(
    val baseMessage: ChatMessage,
    val variants: List<OperitArchivedMessageVariant> = emptyList()
)
