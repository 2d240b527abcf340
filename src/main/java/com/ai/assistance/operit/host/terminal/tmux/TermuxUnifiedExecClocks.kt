/*
 * Exposes the monotonic nanosecond clock and wall-clock milliseconds as function values.
 */
package com.ai.assistance.operit.host.terminal.tmux

internal val nanoTimeSource: () -> Long = { System.nanoTime() }

internal val currentTimeMillisSource: () -> Long = { System.currentTimeMillis() }
