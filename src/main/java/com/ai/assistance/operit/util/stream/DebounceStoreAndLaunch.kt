/*
 * Stores the newest value and restarts the pending emit job, so only a value followed by a quiet
 * timeout is emitted.
 */
package com.ai.assistance.operit.util.stream

import kotlin.jvm.internal.Ref
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal fun debounceStoreAndLaunch(
    value: Any?,
    lastValue: Ref.ObjectRef<Any?>,
    lastEmitJob: Ref.ObjectRef<Job?>,
    scope: CoroutineScope,
    timeout: Duration,
    collector: StreamCollector<Any?>
) {
    lastValue.element = value
    // With a 300 ms timeout, values at 0 and 100 ms give one emit, of the second, at 400 ms.
    lastEmitJob.element?.cancel()
    lastEmitJob.element =
        scope.launch { debounceEmitLater(timeout, lastValue, collector) }
}
