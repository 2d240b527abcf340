/*
 * Adds each value to the shared buffer and emits full chunks.
 */
package com.ai.assistance.operit.util.stream

internal suspend fun <T : Any> StreamCollector<List<T>>.collectChunk(
    currentChunk: MutableList<T>,
    size: Int,
    value: T
) {
    currentChunk.add(value)
    if (currentChunk.size == size) {
        // Emits a copy because the buffer is cleared and reused next.
        emit(currentChunk.toList())
        currentChunk.clear()
    }
}
