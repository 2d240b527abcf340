/*
 * Records the newest right value and pairs it with the newest left value, sending nothing until a
 * left value has arrived.
 */
package com.ai.assistance.operit.util.stream

import kotlinx.coroutines.channels.Channel

internal suspend fun <T : Any, R : Any> emitCombinedRight(
    value: R,
    latestLeft: MutableList<T>,
    latestRight: MutableList<R>,
    channel: Channel<Pair<T?, R?>>
) {
    // Read under lock because the left collector may replace latestLeft at the same time.
    val latestLeftValue = synchronized(latestLeft) {
        latestLeft.lastOrNull()
    }
    // latestRight keeps at most one item, always the newest right value.
    synchronized(latestRight) {
        if (latestRight.isNotEmpty()) {
            latestRight.clear()
        }
        latestRight.add(value)
    }
    if (latestLeftValue != null) {
        channel.send(latestLeftValue to value)
    }
}
