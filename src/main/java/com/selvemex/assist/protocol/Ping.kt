/*
 * Serializable ping message that carries a nonce and a millisecond timestamp, with the protocol
 * version defaulting to 1.
 */
package com.selvemex.assist.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ping")
data class Ping(val nonce: String, val timestampMs: Long, override val version: Int = 1) : AssistMessage {
    /**
     * These checks run each time an instance is constructed.
     */
    init {
        requireVersion(version)
        requireIdentifier(nonce, "ping nonce")
        requireTimestamp(timestampMs)
    }
}
