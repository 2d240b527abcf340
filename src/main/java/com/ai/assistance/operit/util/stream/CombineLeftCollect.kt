package com.ai.assistance.operit.util.stream

import kotlinx.coroutines.channels.Channel

internal suspend fun <T : Any, R : Any> Stream<T>.collectCombineLeft(
    latest1: MutableList<T>,
    latest2: MutableList<R>,
    channel: Channel<Pair<T?, R?>>
) {
    // Each left value replaces latest1 and pairs with the newest right value.
    collect { value ->
        emitCombinedLeft(value, latest1, latest2, channel)
    }
}
