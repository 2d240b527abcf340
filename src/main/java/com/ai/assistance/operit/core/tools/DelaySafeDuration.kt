/*
 * Suspends the calling coroutine for safeDuration milliseconds; zero or negative values resume at
 * once.
 */
package com.ai.assistance.operit.core.tools

import kotlinx.coroutines.delay

suspend fun delaySafeDuration(
        safeDuration: Int,
) {
    // delay takes a Long, so the Int is widened without loss.
    delay(safeDuration.toLong())
}
