/*
 * Records the newest left value and pairs it with the newest right value, sending nothing until a
 * right value has arrived.
 */
package com.ai.assistance.operit.util.stream

import kotlinx.coroutines.channels.Channel

internal suspend fun <T : Any, R : Any> emitCombinedLeft(
    value: T,
    latestLeft: MutableList<T>,
    latestRight: MutableList<R>,
    channel: Channel<Pair<T?, R?>>
) {
    // Read under lock because the right collector may replace latestRight at the same time.
    val latestRightValue = synchronized(latestRight) {
        latestRight.lastOrNull()
    }
    // latestLeft keeps at most one item, always the newest left value.
    synchronized(latestLeft) {
        if (latestLeft.isNotEmpty()) {
            latestLeft.clear()
        }
        latestLeft.add(value)
    }
    if (latestRightValue != null) {
        channel.send(value to latestRightValue)
    }
}
