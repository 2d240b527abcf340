/*
 * Suspends for duration, truncated to whole milliseconds, then emits value, so 1.9 ms waits 1 ms.
 */
package com.ai.assistance.operit.util.stream

import kotlin.time.Duration
import kotlinx.coroutines.delay

internal suspend fun delayEmit(
    value: Any?,
    duration: Duration,
    collector: StreamCollector<Any?>
) {
    delay(duration.inWholeMilliseconds)
    collector.emit(value)
}
