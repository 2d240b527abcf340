package com.ai.assistance.operit.api.chat.llmprovider

import java.util.ArrayDeque
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Sliding-window limiter for API requests.
 *
 * We intentionally enforce the configured `maxRequestsPerMinute` strictly: if the next request would
 * exceed the window, we wait until the oldest request falls out of the window.
 */
class SlidingWindowRateLimiter(
        val maxRequestsPerMinute: Int,
        private val windowMs: Long = 60_000L
) {
    private val mutex = Mutex()
    private val requestTimestampsMs = ArrayDeque<Long>()

    /**
     * Try to acquire a permit.
     * @return 0 if acquired; otherwise the required wait time in milliseconds.
     */
    suspend fun tryAcquire(nowMs: Long = System.currentTimeMillis()): Long {
        // A non-positive limit turns limiting off.
        if (maxRequestsPerMinute <= 0) return 0L

        mutex.withLock {
            // Remove timestamps outside the sliding window
            while (requestTimestampsMs.isNotEmpty() && (nowMs - requestTimestampsMs.first()) >= windowMs) {
                requestTimestampsMs.removeFirst()
            }

            if (requestTimestampsMs.size >= maxRequestsPerMinute) {
                val oldestMs = requestTimestampsMs.first()
                val elapsedMs = nowMs - oldestMs
                // Returning at least 1 keeps a full window from reading as acquired. Example:
                // window 60000, oldest 1000, now 50000 gives a wait of 11000.
                return (windowMs - elapsedMs).coerceAtLeast(1L)
            }

            requestTimestampsMs.addLast(nowMs)
            return 0L
        }
    }

    /**
     * Ensures the caller can proceed (records this request only when allowed).
     */
    suspend fun acquire() {
        while (true) {
            val waitMs = tryAcquire()
            if (waitMs <= 0L) return
            // Loops instead of assuming success, because another caller may take the freed slot
            // during the delay.
            delay(waitMs)
        }
    }
}
