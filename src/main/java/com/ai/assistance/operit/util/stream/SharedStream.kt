/*
 * Turns a cold stream into a shared one. Upstream is collected once in a coroutine launched in the
 * given scope, and every value is recorded in a shared flow that replays everything. A StreamEnd
 * marker goes last and carries the error, if there was one. Each collector replays from the first
 * value and stops at the marker, rethrowing a recorded error.
 */
package com.ai.assistance.operit.util.stream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.launch

/** A stream collected once upstream and replayed in full to each of its collectors. */
interface SharedStream<T> : Stream<T>

private class StreamEnd(val error: Throwable?)

private open class ReplayedStream<T>(upstream: Stream<T>, scope: CoroutineScope) : SharedStream<T> {
    /**
     * With replay set to Int.MAX_VALUE, every value stays in memory for the life of the stream, so
     * late collectors still see everything.
     */
    private val items = MutableSharedFlow<Any?>(replay = Int.MAX_VALUE)

    init {
        scope.launch {
            try {
                upstream.collect { items.tryEmit(it) }
                items.tryEmit(StreamEnd(null))
            } catch (e: Throwable) {
                items.tryEmit(StreamEnd(e))
                throw e
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: StreamCollector<T>) {
        items.transformWhile { item ->
            if (item is StreamEnd) item.error?.let { throw it } else emit(item as T)
            item !is StreamEnd
        }.collect(collector)
    }
}

/**
 * Starts collecting this stream in [scope] and shares it; a [TextStreamEventCarrier] stays one.
 */
fun <T> Stream<T>.share(scope: CoroutineScope): SharedStream<T> {
    // When the stream carries revision events, the shared copy keeps the same eventChannel, so the
    // events survive sharing.
    val carrier = this as? TextStreamEventCarrier ?: return ReplayedStream(this, scope)
    return object : ReplayedStream<T>(this, scope), TextStreamEventCarrier {
        override val eventChannel = carrier.eventChannel
    }
}
