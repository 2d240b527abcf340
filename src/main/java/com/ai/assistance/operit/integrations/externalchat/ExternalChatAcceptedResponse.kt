/*
 * Response body acknowledging an external chat request, identified by its request id.
 */
package com.ai.assistance.operit.integrations.externalchat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When decoding, a missing accepted or status field takes its default.
 */
@Serializable
data class ExternalChatAcceptedResponse(
    @SerialName("request_id")
    val requestId: String,
    val accepted: Boolean = true,
    val status: String = "accepted",
)
