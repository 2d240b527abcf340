package com.ai.assistance.operit.util.stream

import kotlinx.coroutines.channels.Channel

internal suspend fun <T : Any, R : Any> emitCombinedRight(
    value: R,
    latest1: MutableList<T>,
    latest2: MutableList<R>,
    channel: Channel<Pair<T?, R?>>
) {
    val latest1Value = synchronized(latest1) {
        latest1.lastOrNull()
    }
    // latest2 keeps at most one item, always the newest right value.
    synchronized(latest2) {
        if (latest2.isNotEmpty()) {
            latest2.clear()
        }
        latest2.add(value)
    }
    // Nothing is sent until the left stream has produced a value.
    if (latest1Value != null) {
        channel.send(latest1Value to value)
    }
}
