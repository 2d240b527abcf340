/*
 * Tests PiChatEngine against PiStandInClient, which the engine gets from the supplied factory. A
 * session is opened, and a turn is sent with a provider and model binding, with streamed deltas
 * going to a callback. Closing the runtime closes the client.
 */
package com.ai.assistance.operit.pi

import com.ai.assistance.operit.data.model.PiModelBinding
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.PiStandInClient

@RunWith(RobolectricTestRunner::class)
class PiChatEngineTest {
    private val client = PiStandInClient()
    private val engine = PiChatEngine { client }

    @Test
    fun aTurnStreamsTheReplyOfTheSessionAndRecordsTheTurn() = runBlocking {
        val runtime = engine.openSession()
        val deltas = mutableListOf<String>()
        val reply = engine.sendTurn(runtime, PiModelBinding("p", "m"), "one two") { deltas.add(it) }
        assertEquals("two one", reply)
        assertEquals(listOf("two", " one"), deltas)
        assertTrue(runtime.session?.turnId != null)
        engine.close(runtime)
        assertTrue(client.closed)
    }

    @Test
    fun aRefusedModelSwitchFailsTheTurnWithTheRuntimeError() = runBlocking {
        val runtime = engine.openSession()
        val error = runCatching { engine.sendTurn(runtime, PiModelBinding("", ""), "hi") }.exceptionOrNull()
        // An empty provider and model are refused, and the runtime's text "unknown model /"
        // becomes the message of the exception from sendTurn.
        assertEquals("unknown model /", error?.message)
    }
}
