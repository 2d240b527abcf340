/*
 * Transforms each queued pair and emits the result until the channel is closed.
 */
package com.ai.assistance.operit.util.stream

import kotlinx.coroutines.channels.Channel

internal suspend fun <T : Any, R : Any, S : Any> StreamCollector<S>.emitTransformed(
    channel: Channel<Pair<T?, R?>>,
    transform: suspend (T, R) -> S
) {
    for ((t, r) in channel) {
        // Both emit helpers send only pairs whose two values are non-null.
        emit(transform(t!!, r!!))
    }
}
