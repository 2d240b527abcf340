/*
 * Serializable pong message with the same nonce, millisecond timestamp and default version 1 as
 * Ping.
 */
package com.selvemex.assist.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("pong")
data class Pong(val nonce: String, val timestampMs: Long, override val version: Int = 1) : AssistMessage {
    /**
     * These checks run each time an instance is constructed.
     */
    init {
        requireVersion(version)
        requireIdentifier(nonce, "pong nonce")
        requireTimestamp(timestampMs)
    }
}
