/*
 * Serializable assist message tagged "peer_left", carrying an optional reason and a required
 * timestamp.
 */
package com.selvemex.assist.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("peer_left")
data class PeerLeft(
    val reason: String? = null,
    val timestampMs: Long,
    override val version: Int = 1,
) : AssistMessage {
    /**
     * The version, reason and timestamp checks run each time the message is constructed.
     */
    init {
        requireVersion(version)
        reason.requireOptionalText("reason")
        requireTimestamp(timestampMs)
    }
}
