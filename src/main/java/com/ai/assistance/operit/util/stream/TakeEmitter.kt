/*
 * Forwards each value while the shared remaining counter is positive, decrementing it after each
 * emit; later values are dropped.
 */
package com.ai.assistance.operit.util.stream

import kotlin.jvm.internal.Ref

/**
 * 取元素数量限制，用于Stream.take
 */
internal class TakeEmitter(private val remaining: Ref.IntRef, private val collector: StreamCollector<Any?>) {
    suspend fun process(value: Any?) {
        if (remaining.element > 0) {
            collector.emit(value)
            remaining.element--
        }
    }
}
