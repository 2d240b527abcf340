/*
 * Suspends the calling coroutine for the given milliseconds without blocking its thread.
 */
package com.ai.assistance.operit.host.terminal.tmux

internal suspend fun delayMillis(millis: Long) {
    kotlinx.coroutines.delay(millis)
}
