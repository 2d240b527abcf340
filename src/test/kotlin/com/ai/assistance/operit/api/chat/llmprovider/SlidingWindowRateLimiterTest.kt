package com.ai.assistance.operit.api.chat.llmprovider

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SlidingWindowRateLimiterTest {
    @Test
    fun waitsUntilTheOldestRequestLeavesTheWindow() = runBlocking {
        val limiter = SlidingWindowRateLimiter(2)
        val waits = listOf(1000L, 2000L, 50000L, 61000L).map { limiter.tryAcquire(it) }
        assertEquals(listOf(0L, 0L, 11000L, 0L), waits)
    }

    @Test
    fun aLimitOfZeroNeverWaits() = runBlocking {
        val limiter = SlidingWindowRateLimiter(0)
        assertEquals(listOf(0L, 0L, 0L), List(3) { limiter.tryAcquire(1000L) })
    }
}
