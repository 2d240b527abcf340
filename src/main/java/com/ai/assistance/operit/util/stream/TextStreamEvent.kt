package com.ai.assistance.operit.util.stream

import kotlinx.coroutines.flow.SharedFlow

enum class TextStreamEventType {
    SAVEPOINT,
    ROLLBACK
}

/** A revision mark in a text stream: save the text so far under [id], or go back to it. */
data class TextStreamEvent(val eventType: TextStreamEventType, val id: String)

/** A stream that also carries revision events. */
interface TextStreamEventCarrier {
    val eventChannel: SharedFlow<TextStreamEvent>
}

/** The same stream, carrying the revision events of [channel]. */
fun <T> Stream<T>.withTextEventChannel(channel: SharedFlow<TextStreamEvent>): Stream<T> {
    val upstream = this
    return object : Stream<T>, TextStreamEventCarrier {
        override val eventChannel = channel

        override suspend fun collect(collector: StreamCollector<T>) = upstream.collect(collector)
    }
}
