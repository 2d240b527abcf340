package com.ai.assistance.operit.util.stream

import kotlinx.coroutines.channels.Channel

internal suspend fun <T : Any, R : Any> Stream<R>.collectCombineRight(
    latestLeft: MutableList<T>,
    latestRight: MutableList<R>,
    channel: Channel<Pair<T?, R?>>
) {
    // Each right value replaces latestRight and pairs with the newest left value.
    collect { value ->
        emitCombinedRight(value, latestLeft, latestRight, channel)
    }
}
