/*
 * Supplies the System.nanoTime reading as a () -> Long, usable wherever a clock function is
 * expected.
 */
package com.ai.assistance.operit.host.terminal.tmux

private object NanoTimeProvider : () -> Long {
    override fun invoke(): Long = System.nanoTime()
}
