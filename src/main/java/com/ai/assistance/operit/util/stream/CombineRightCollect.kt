package com.ai.assistance.operit.util.stream

import kotlinx.coroutines.channels.Channel

internal suspend fun <T : Any, R : Any> Stream<R>.collectCombineRight(
    latest1: MutableList<T>,
    latest2: MutableList<R>,
    channel: Channel<Pair<T?, R?>>
) {
    // Each right value replaces latest2 and pairs with the newest left value.
    collect { value ->
        emitCombinedRight(value, latest1, latest2, channel)
    }
}
