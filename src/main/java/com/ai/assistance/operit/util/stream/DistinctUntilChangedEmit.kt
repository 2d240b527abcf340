/*
 * Emits a value only when it differs from the last one emitted.
 */
package com.ai.assistance.operit.util.stream

import kotlin.jvm.internal.Ref

internal suspend fun distinctUntilChangedEmit(
    value: Any?,
    lastValue: Ref.ObjectRef<Any?>,
    collector: StreamCollector<Any?>
) {
    // An identical NoValue lets any value through, whatever equals says.
    if (lastValue.element === NoValue || lastValue.element != value) {
        lastValue.element = value
        collector.emit(value)
    }
}
