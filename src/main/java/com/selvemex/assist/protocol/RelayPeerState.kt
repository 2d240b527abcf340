/*
 * Relay peer presence states, serialized as the lowercase names waiting and connected.
 */
package com.selvemex.assist.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class RelayPeerState{
    @SerialName("waiting")
    WAITING,
    @SerialName("connected")
    CONNECTED,
}
