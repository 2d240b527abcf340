/*
 * Stand-in for the Pi agent runtime, an outside process that can't be had here, and the client that
 * talks to it. It keeps one session in memory: "session.create" opens it, "session.setModel" binds a
 * provider and model (both must be given), and "session.prompt" runs a turn that streams the prompt's
 * words back in reverse order as text deltas, then ends the turn. abort() ends a running turn early.
 */
package stubs

import com.selvemex.pi.PiClient
import com.selvemex.pi.PiCommandResponse
import com.selvemex.pi.PiEvent
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

class PiStandInClient(private val wordDelayMs: Long = 0) : PiClient {
    override val events = MutableSharedFlow<PiEvent>(extraBufferCapacity = 64)
    private val scope = CoroutineScope(Dispatchers.IO)
    private var sessionId: String? = null
    private var model: String? = null
    private var turn: Job? = null
    var closed = false
        private set

    override suspend fun command(method: String, params: JSONObject, timeoutMs: Long): PiCommandResponse {
        val session = sessionId
        return when {
            method == "session.create" -> {
                sessionId = UUID.randomUUID().toString()
                PiCommandResponse(true, result = JSONObject().put("sessionId", sessionId))
            }
            session == null -> PiCommandResponse(false, "no session")
            method == "session.setModel" -> {
                val provider = params.optString("provider")
                val modelId = params.optString("modelId")
                if (provider.isBlank() || modelId.isBlank()) return PiCommandResponse(false, "unknown model $provider/$modelId")
                model = "$provider/$modelId"
                PiCommandResponse(true)
            }
            method == "session.prompt" && model != null -> {
                val turnId = UUID.randomUUID().toString()
                val words = params.optString("text").split(Regex("\\s+")).filter { it.isNotEmpty() }.reversed()
                turn = scope.launch {
                    words.forEachIndexed { i, word ->
                        delay(wordDelayMs)
                        val delta = if (i == 0) word else " $word"
                        events.emit(PiEvent("text_delta", session, JSONObject().put("turnId", turnId).put("delta", delta)))
                    }
                    events.emit(PiEvent("turn_end", session, JSONObject().put("turnId", turnId)))
                }
                PiCommandResponse(true, result = JSONObject().put("turnId", turnId))
            }
            else -> PiCommandResponse(false, "unsupported: $method")
        }
    }

    override suspend fun abort() {
        turn?.cancel()
        sessionId?.let { events.emit(PiEvent("turn_end", it, JSONObject().put("aborted", true))) }
    }

    override suspend fun closeSession() {
        turn?.cancel()
        sessionId = null
        closed = true
    }
}
