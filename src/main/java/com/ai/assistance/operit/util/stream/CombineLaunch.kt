package com.ai.assistance.operit.util.stream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

// Collects both streams concurrently and emits the transformed pairs read from the channel.
internal fun <T : Any, R : Any, S : Any> CoroutineScope.launchCombine(
    left: Stream<T>,
    other: Stream<R>,
    latestLeft: MutableList<T>,
    latestRight: MutableList<R>,
    channel: Channel<Pair<T?, R?>>,
    collector: StreamCollector<S>,
    transform: suspend (T, R) -> S
) {
    // This function never closes the channel, so the emitting loop waits until it is closed or the
    // scope is cancelled.
    launch {
        left.collectCombineLeft(
            latestLeft, latestRight, channel
        )
    }
    // Both collectors share latestLeft and latestRight, so the emit helpers lock them.
    launch {
        other.collectCombineRight(
            latestLeft, latestRight,
            channel
        )
    }
    launch {
        collector.emitTransformed(
            channel, transform
        )
    }
}
