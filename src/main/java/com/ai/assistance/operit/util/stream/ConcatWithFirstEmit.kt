/*
 * Passes each value straight to the collector, with no filtering or delay.
 */
package com.ai.assistance.operit.util.stream

internal suspend fun concatWithFirstEmit(collector: StreamCollector<Any?>, value: Any?) {
    collector.emit(value)
}
