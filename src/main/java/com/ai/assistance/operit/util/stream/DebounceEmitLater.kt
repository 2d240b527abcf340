/*
 * Waits the timeout, then emits whatever lastValue holds at that moment.
 */
package com.ai.assistance.operit.util.stream

import kotlin.jvm.internal.Ref
import kotlin.time.Duration
import kotlinx.coroutines.delay

internal suspend fun debounceEmitLater(
    timeout: Duration,
    lastValue: Ref.ObjectRef<Any?>,
    collector: StreamCollector<Any?>
) {
    delay(timeout.inWholeMilliseconds)
    // A null lastValue is skipped, so null values never reach the collector.
    lastValue.element?.let { collector.emit(it) }
}
