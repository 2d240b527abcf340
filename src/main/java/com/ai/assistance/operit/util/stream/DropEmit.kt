/*
 * Skips the first count values, tracked in dropped; with count 2, output starts at the third.
 */
package com.ai.assistance.operit.util.stream

import kotlin.jvm.internal.Ref

internal suspend fun dropEmit(
    value: Any?,
    dropped: Ref.IntRef,
    count: Int,
    collector: StreamCollector<Any?>
) {
    if (dropped.element < count) {
        dropped.element++
    } else {
        collector.emit(value)
    }
}
