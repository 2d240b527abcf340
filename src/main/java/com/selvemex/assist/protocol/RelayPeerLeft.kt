/*
 * A serializable peer_left control event naming the role that left.
 */
package com.selvemex.assist.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("peer_left")
data class RelayPeerLeft(
    val role:Role,
    override val relay:Int=1,
):RelayControlEvent{
    init{
        requireRelayControlVersion(relay)
    }
}
