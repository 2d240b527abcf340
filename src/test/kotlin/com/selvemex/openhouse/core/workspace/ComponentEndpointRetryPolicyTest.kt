/*
 * Checks default delays of 0, then 250 ms doubling to a 4000 ms cap, and 0 at attempt 3 when
 * delayMillis is 0.
 */
package com.selvemex.openhouse.core.workspace

import org.junit.Assert.assertEquals
import org.junit.Test

class ComponentEndpointRetryPolicyTest {
    @Test
    fun delaysDoubleUpToTheCapAndStartAtZero() {
        val policy = ComponentEndpointRetryPolicy()
        assertEquals(listOf(0L, 250L, 500L, 1000L, 2000L, 4000L, 4000L), (0..6).map(policy::delayBeforeAttempt))
        assertEquals(0L, ComponentEndpointRetryPolicy(delayMillis = 0L).delayBeforeAttempt(3))
    }
}
