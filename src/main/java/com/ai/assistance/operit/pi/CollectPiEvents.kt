/*
 * Pipes the client's event flow into the channel through a PiEventForwarder, suspending until that
 * flow ends.
 */
package com.ai.assistance.operit.pi

import com.selvemex.pi.PiEvent
import kotlinx.coroutines.channels.Channel

internal suspend fun collectPiEvents(
    runtime: PiChatEngine.SessionRuntime,
    engine: PiChatEngine,
    events: Channel<PiEvent>
) {
    runtime.client.events.collect(PiEventForwarder(runtime, engine, events))
}
