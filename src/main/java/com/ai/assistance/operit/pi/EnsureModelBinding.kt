/*
 * Asks the client to set the session's model from the binding's provider and modelId, and turns an
 * unsuccessful response into an IllegalStateException with the reported error or a fixed message.
 */
package com.ai.assistance.operit.pi

import com.ai.assistance.operit.data.model.PiModelBinding
import org.json.JSONObject

internal suspend fun ensureModelBinding(runtime: PiChatEngine.SessionRuntime, selected: PiModelBinding) {
    val response = runtime.client.command(
        "session.setModel",
        JSONObject()
            .put("provider", selected.provider)
            .put("modelId", selected.modelId),
        60_000L
    )
    if (!response.success) {
        throw IllegalStateException(response.error ?: "Pi session model switch failed")
    }
}
