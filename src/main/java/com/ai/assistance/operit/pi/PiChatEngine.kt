package com.ai.assistance.operit.pi

import com.ai.assistance.operit.data.model.PiModelBinding
import com.selvemex.pi.PiClient
import com.selvemex.pi.PiEvent
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/** Chats through Pi runtime sessions: opens a session, runs turns on a chosen model and streams their text. */
class PiChatEngine(private val clientFactory: () -> PiClient) {

    data class PiSession(val sessionId: String, val turnId: String? = null)

    /** One session of the runtime and the client that talks to it. */
    class SessionRuntime(val client: PiClient) {
        var session: PiSession? = null
    }

    /** Records the turn identity that [event] carries for the runtime's session. */
    fun updateIdentity(runtime: SessionRuntime, event: PiEvent) {
        val sessionId = event.sessionId ?: return
        val turnId = event.payload.optString("turnId").ifEmpty { runtime.session?.turnId }
        runtime.session = PiSession(sessionId, turnId)
    }

    suspend fun openSession(): SessionRuntime {
        val runtime = SessionRuntime(clientFactory())
        val response = runtime.client.command("session.create", JSONObject(), 60_000L)
        if (!response.success) throw IllegalStateException(response.error ?: "Pi session could not be created")
        runtime.session = PiSession(response.result.getString("sessionId"))
        return runtime
    }

    /** Runs one turn with [text] on [model]; each text delta goes to [onText]; returns the whole reply. */
    suspend fun sendTurn(
        runtime: SessionRuntime,
        model: PiModelBinding,
        text: String,
        onText: suspend (String) -> Unit = turnRequestCallback
    ): String = coroutineScope {
        val events = Channel<PiEvent>(Channel.UNLIMITED)
        val collectJob = launch(start = CoroutineStart.UNDISPATCHED) { collectPiEvents(runtime, this@PiChatEngine, events) }
        try {
            ensureModelBinding(runtime, model)
            val response = runtime.client.command("session.prompt", JSONObject().put("text", text), 60_000L)
            if (!response.success) throw IllegalStateException(response.error ?: "Pi turn failed")
            val reply = StringBuilder()
            for (event in events) {
                when (event.type) {
                    "text_delta" -> event.payload.optString("delta").let { reply.append(it); onText(it) }
                    "error" -> throw IllegalStateException(event.payload.optString("message"))
                    "turn_end" -> break
                }
            }
            reply.toString()
        } catch (e: Exception) {
            abortSessionOnFailure(runtime)
            throw e
        } finally {
            collectJob.cancel()
        }
    }

    suspend fun cancel(runtime: SessionRuntime) = cancelSession(runtime)

    suspend fun close(runtime: SessionRuntime) = closeRuntimeSession(runtime)
}
