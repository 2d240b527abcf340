/*
 * Debounces a stream by handing each collected value to debounceStoreAndLaunch, with lastValue and
 * lastEmitJob shared across every call.
 */
package com.ai.assistance.operit.util.stream

import kotlin.jvm.internal.Ref
import kotlin.time.Duration
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope

internal suspend fun debounceCollect(
    stream: Stream<Any?>,
    lastValue: Ref.ObjectRef<Any?>,
    lastEmitJob: Ref.ObjectRef<Job?>,
    timeout: Duration,
    collector: StreamCollector<Any?>
) {
    // coroutineScope waits for the last launched emit job, so the final value still arrives after
    // the stream ends.
    coroutineScope {
        stream.collect { value ->
            debounceStoreAndLaunch(value, lastValue, lastEmitJob, this, timeout, collector)
        }
    }
}
