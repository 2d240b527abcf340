package com.ai.assistance.operit.util.stream

import kotlinx.coroutines.channels.Channel

internal suspend fun <T : Any, R : Any> Stream<T>.collectCombineLeft(
    latestLeft: MutableList<T>,
    latestRight: MutableList<R>,
    channel: Channel<Pair<T?, R?>>
) {
    // Each left value replaces latestLeft and pairs with the newest right value.
    collect { value ->
        emitCombinedLeft(value, latestLeft, latestRight, channel)
    }
}
