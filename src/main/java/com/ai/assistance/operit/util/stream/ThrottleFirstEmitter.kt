/*
 * Lets a value through only if windowDuration has passed since the shared lastEmitTime, then
 * stores the current wall-clock time.
 */
package com.ai.assistance.operit.util.stream

import kotlin.jvm.internal.Ref
import kotlin.time.Duration

/**
 * 时间窗口内只取第一个元素，用于Stream.throttleFirst
 */
internal class ThrottleFirstEmitter(
    private val lastEmitTime: Ref.LongRef, 
    private val windowDuration: Duration,
    private val collector: StreamCollector<Any?>
) {
    suspend fun process(value: Any?) {
        val currentTime = System.currentTimeMillis()
        
        // With a 500 ms window and the last emit at 1000, a value at 1400 is dropped and one at
        // 1500 is emitted.
        if (currentTime - lastEmitTime.element >= windowDuration.inWholeMilliseconds) {
            lastEmitTime.element = currentTime
            collector.emit(value)
        }
    }
}
