package com.ai.assistance.operit.util.stream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

// Collects both streams concurrently and emits the transformed pairs read from the channel.
internal fun <T : Any, R : Any, S : Any> CoroutineScope.launchCombine(
    thisCombine: Stream<T>,
    other: Stream<R>,
    latest1: MutableList<T>,
    latest2: MutableList<R>,
    channel: Channel<Pair<T?, R?>>,
    collector: StreamCollector<S>,
    transform: suspend (T, R) -> S
) {
    // This function never closes the channel, so the emitting loop waits until it is closed or the
    // scope is cancelled.
    launch {
        thisCombine.collectCombineLeft(
            latest1, latest2, channel
        )
    }
    // Both collectors share latest1 and latest2, so the emit helpers lock them.
    launch {
        other.collectCombineRight(
            latest1, latest2,
            channel
        )
    }
    launch {
        collector.emitTransformed(
            channel, transform
        )
    }
}
