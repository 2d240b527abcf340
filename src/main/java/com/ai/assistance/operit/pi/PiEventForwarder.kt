/*
 * Collects client events, drops those tagged with another session's id, and lets the engine update
 * identity from each kept event before sending it on.
 */
package com.ai.assistance.operit.pi

import com.selvemex.pi.PiEvent
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector

internal class PiEventForwarder(
    private val runtime: PiChatEngine.SessionRuntime,
    private val engine: PiChatEngine,
    private val events: Channel<PiEvent>
) : FlowCollector<PiEvent> {
    override suspend fun emit(value: PiEvent) {
        // Read per event, so a replaced session changes the filter; untagged events always pass,
        // and tagged ones drop while no session exists.
        val candidate = runtime.session?.sessionId
        // Drop events that belong to another session.
        if (value.sessionId != null && value.sessionId != candidate) {
            return
        }
        engine.updateIdentity(runtime, value)
        events.send(value)
    }
}
