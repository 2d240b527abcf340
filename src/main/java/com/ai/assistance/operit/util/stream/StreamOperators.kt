package com.ai.assistance.operit.util.stream

import com.ai.assistance.operit.util.stream.plugins.StreamPlugin
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref
import kotlin.time.Duration
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope

/** "No value yet", so that a first null still counts as a change. */
internal object NoValue

@Suppress("UNCHECKED_CAST")
private fun <T> StreamCollector<T>.anyCollector() = this as StreamCollector<Any?>

/** The first [count] values; later ones are read and dropped. */
fun <T> Stream<T>.take(count: Int): Stream<T> = stream {
    val emitter = TakeEmitter(Ref.IntRef().apply { element = count }, anyCollector())
    this@take.collect { emitter.process(it) }
}

/** All values after the first [count]. */
fun <T> Stream<T>.drop(count: Int): Stream<T> = stream {
    val dropped = Ref.IntRef()
    val collector = anyCollector()
    this@drop.collect { dropEmit(it, dropped, count, collector) }
}

/** Each value that differs from the one before it. */
fun <T> Stream<T>.distinctUntilChanged(): Stream<T> = stream {
    val lastValue = Ref.ObjectRef<Any?>().apply { element = NoValue }
    val collector = anyCollector()
    this@distinctUntilChanged.collect { distinctUntilChangedEmit(it, lastValue, collector) }
}

/** Each value that no other follows within [timeout]; the last one is always emitted. */
fun <T> Stream<T>.debounce(timeout: Duration): Stream<T> = stream {
    debounceCollect(this@debounce, Ref.ObjectRef(), Ref.ObjectRef(), timeout, anyCollector())
}

/** Each value, [duration] after it arrives. */
fun <T> Stream<T>.delay(duration: Duration): Stream<T> = stream {
    val collector = anyCollector()
    this@delay.collect { delayEmit(it, duration, collector) }
}

/** The first value of each [window]; the others within it are dropped. */
fun <T> Stream<T>.throttleFirst(window: Duration): Stream<T> = stream {
    val emitter = ThrottleFirstEmitter(Ref.LongRef(), window, anyCollector())
    this@throttleFirst.collect { emitter.process(it) }
}

/** Lists of [size] values; the last list holds the rest. */
fun <T : Any> Stream<T>.chunked(size: Int): Stream<List<T>> = stream {
    val currentChunk = mutableListOf<T>()
    this@chunked.collect { collectChunk(currentChunk, size, it) }
    if (currentChunk.isNotEmpty()) emit(currentChunk.toList())
}

/** This stream's values, then [other]'s. */
fun <T> Stream<T>.concatWith(other: Stream<T>): Stream<T> = stream {
    val collector = anyCollector()
    this@concatWith.collect { concatWithFirstEmit(collector, it) }
    other.collect { concatWithSecondEmit(collector, it) }
}

/** [transform] of the latest pair each time either stream emits; it runs until cancelled. */
fun <T : Any, R : Any, S : Any> Stream<T>.combine(other: Stream<R>, transform: suspend (T, R) -> S): Stream<S> =
    stream {
        coroutineScope {
            launchCombine(this@combine, other, mutableListOf(), mutableListOf(), Channel(Channel.UNLIMITED), this@stream, transform)
        }
    }

/** The values of this stream; an exception it throws goes to [action] instead. */
fun <T : Any> Stream<T>.catch(action: suspend StreamCollector<T>.(Exception) -> Unit): Stream<T> = stream {
    try {
        this@catch.collect { emitCaught(it) }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        action(e)
    }
}

/** Splits a char stream into the groups that [plugins] recognise, with plain text between. */
fun <T : StreamPlugin> Stream<Char>.splitBy(plugins: List<T>): Stream<StreamGroup<T>> = stream {
    coroutineScope { StreamGroupSplitter(this@stream, plugins, this@splitBy).run(this) }
}

fun <T : StreamPlugin> String.splitBy(plugins: List<T>): Stream<StreamGroup<T>> =
    stream<Char> { StringCharEmitter(this@splitBy).emitChars(this) }.splitBy(plugins)
