package com.ai.assistance.operit.util.stream

import kotlinx.coroutines.channels.Channel

internal suspend fun <T : Any, R : Any> emitCombinedLeft(
    value: T,
    latest1: MutableList<T>,
    latest2: MutableList<R>,
    channel: Channel<Pair<T?, R?>>
) {
    val latest2Value = synchronized(latest2) {
        latest2.lastOrNull()
    }
    // latest1 keeps at most one item, always the newest left value.
    synchronized(latest1) {
        if (latest1.isNotEmpty()) {
            latest1.clear()
        }
        latest1.add(value)
    }
    // Nothing is sent until the right stream has produced a value.
    if (latest2Value != null) {
        channel.send(value to latest2Value)
    }
}
