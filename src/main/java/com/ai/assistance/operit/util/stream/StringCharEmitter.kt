/*
 * Emits each character of str to the collector in order; an empty string emits nothing.
 */
package com.ai.assistance.operit.util.stream

/**
 * 字符串字符流发射器，用于Stream.splitBy
 */
internal class StringCharEmitter(private val str: String) {
    suspend fun emitChars(collector: StreamCollector<Char>) {
        for (char in str) {
            collector.emit(char)
        }
    }
}
