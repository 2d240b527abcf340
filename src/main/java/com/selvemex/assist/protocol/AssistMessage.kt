package com.selvemex.assist.protocol

import kotlinx.serialization.Serializable

/** A message of the assist protocol; the "type" field names its kind. */
@Serializable
sealed interface AssistMessage {
    val version: Int
}

/** A control event of the relay between host and peer. */
@Serializable
sealed interface RelayControlEvent {
    val relay: Int
}

@Serializable
enum class Role {
    HOST,
    PEER,
}

@Serializable
data class ConversationMessage(
    val id: String,
    val role: String,
    val content: String,
    val timestampMs: Long,
)

/** The host's public identity key. */
class IdentityPublicKey(val bytes: ByteArray)
