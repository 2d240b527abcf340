/*
 * Hands each value to the collector unchanged, without filtering, buffering or delay.
 */
package com.ai.assistance.operit.util.stream

internal suspend fun concatWithSecondEmit(collector: StreamCollector<Any?>, value: Any?) {
    collector.emit(value)
}
