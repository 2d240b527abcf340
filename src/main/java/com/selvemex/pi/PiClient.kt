package com.selvemex.pi

import kotlinx.coroutines.flow.Flow
import org.json.JSONObject

/** An event of the Pi runtime: [type] (e.g. "text_delta", "turn_end", "error"), the session it belongs to, and its data. */
class PiEvent(val type: String, val sessionId: String?, val payload: JSONObject = JSONObject())

/** The runtime's answer to a command; [result] holds its data. */
class PiCommandResponse(val success: Boolean, val error: String? = null, val result: JSONObject = JSONObject())

/** A link to a Pi agent runtime, which runs outside the app: commands go out, events come back. */
interface PiClient {
    val events: Flow<PiEvent>

    suspend fun command(method: String, params: JSONObject, timeoutMs: Long): PiCommandResponse

    /** Stops the running turn. */
    suspend fun abort()

    suspend fun closeSession()
}
