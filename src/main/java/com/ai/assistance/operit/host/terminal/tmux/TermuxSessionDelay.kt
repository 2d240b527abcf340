/*
 * Suspends the coroutine for the given milliseconds through kotlinx delay without blocking the
 * thread; zero or negative values return at once.
 */
package com.ai.assistance.operit.host.terminal.tmux

import kotlinx.coroutines.delay

private suspend fun sessionDelayMillis(millis: Long) {
    delay(millis)
}
