/*
 * Computes backoff delays that double from delayMillis on each later attempt, capped at
 * maxDelayMillis.
 */
package com.selvemex.openhouse.core.workspace

import kotlin.ranges.coerceAtMost

data class ComponentEndpointRetryPolicy(
    val attemptsAfterStart: Int = 6,
    val delayMillis: Long = 250L,
    val maxDelayMillis: Long = 4_000L,
) {
    init {
        require(attemptsAfterStart >= 0)
        require(delayMillis >= 0L)
        require(maxDelayMillis >= 0L)
    }

    /**
     * With defaults, attempt 1 gives 250, attempt 3 gives 1000, attempt 5 onward gives 4000;
     * attempt zero or below gives 0.
     */
    fun delayBeforeAttempt(attempt: Int): Long {
        if (attempt <= 0 || delayMillis == 0L || maxDelayMillis == 0L) return 0L
        var value = delayMillis
        repeat((attempt - 1).coerceAtMost(30)) {
            value = (value * 2).coerceAtMost(maxDelayMillis)
        }
        return value.coerceAtMost(maxDelayMillis)
    }
}
