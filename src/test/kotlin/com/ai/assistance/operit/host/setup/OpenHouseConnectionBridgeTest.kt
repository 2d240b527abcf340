/*
 * Checks that OpenHouseConnectionBridge.ensureStarted is idempotent and that its loopback listener
 * answers a line-based exchange. A second call with another name returns the same connection info.
 * A client that sends the bridge id and a newline gets back a line starting with "ok ".
 */
package com.ai.assistance.operit.host.setup

import org.robolectric.RuntimeEnvironment
import java.net.InetAddress
import java.net.Socket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OpenHouseConnectionBridgeTest {
    @Test
    fun startedTwiceKeepsOnePortAndAnswersItsBridgeId() {
        val first = OpenHouseConnectionBridge.ensureStarted(RuntimeEnvironment.getApplication(), "test")
        val second = OpenHouseConnectionBridge.ensureStarted(RuntimeEnvironment.getApplication(), "again")
        assertEquals(first, second)
        Socket(InetAddress.getLoopbackAddress(), first.port).use { socket ->
            socket.getOutputStream().write("${first.identity.bridgeId}\n".toByteArray())
            val reply = socket.getInputStream().bufferedReader().readLine()
            // The reply doubles as the failure message, so an unexpected answer shows in the
            // output.
            assertTrue(reply, reply.startsWith("ok "))
        }
    }
}
