/*
 * Checks that AssistMessage JSON decodes into the class named by its type field and that a pong
 * carrying version 2 is refused. It also checks that a blank PeerLeft reason or a RelayPeerLeft
 * relay of 2 fails construction with IllegalArgumentException.
 */
package com.selvemex.assist.protocol

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class AssistMessageTest {
    @Test
    fun decodesByTypeAndRefusesAnotherVersion() {
        assertEquals(Ping("n1", 5), Json.decodeFromString<AssistMessage>("""{"type":"ping","nonce":"n1","timestampMs":5}"""))
        assertThrows(IllegalArgumentException::class.java) {
            Json.decodeFromString<AssistMessage>("""{"type":"pong","nonce":"n1","timestampMs":5,"version":2}""")
        }
        assertThrows(IllegalArgumentException::class.java) { PeerLeft(reason = " ", timestampMs = 5) }
        assertThrows(IllegalArgumentException::class.java) { RelayPeerLeft(Role.PEER, relay = 2) }
    }
}
