/*
 * Serializable request body whose only field is the reaction's content string.
 */
package com.ai.assistance.operit.data.api

import kotlinx.serialization.Serializable

@Serializable
data class CreateReactionRequest(
    val content: String
)
