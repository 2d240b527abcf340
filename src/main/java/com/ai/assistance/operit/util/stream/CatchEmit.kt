/*
 * Forwards one value to the collector's emit unchanged.
 */
package com.ai.assistance.operit.util.stream

internal suspend fun <T : Any> StreamCollector<T>.emitCaught(
    value: T
) {
    emit(value)
}
