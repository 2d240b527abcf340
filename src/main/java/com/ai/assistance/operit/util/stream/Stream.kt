package com.ai.assistance.operit.util.stream

import kotlinx.coroutines.flow.FlowCollector

/** Receives the values of a [Stream]; it is a FlowCollector, so flows can emit into it too. */
fun interface StreamCollector<in T> : FlowCollector<T>

/** A cold stream: each [collect] runs its producer again. */
interface Stream<out T> {
    suspend fun collect(collector: StreamCollector<T>)
}

/** Builds a cold stream whose producer emits through its receiver. */
fun <T> stream(block: suspend StreamCollector<T>.() -> Unit): Stream<T> =
    object : Stream<T> {
        override suspend fun collect(collector: StreamCollector<T>) = collector.block()
    }

/** One tagged segment of a split stream; a null tag is plain text. */
class StreamGroup<T>(
    val tag: T?,
    val stream: Stream<String>,
    val children: List<StreamGroup<*>> = emptyList()
)
