/*
 * Adapts a TermuxSessionProtocol into a () -> String that calls newCommandToken on every
 * invocation.
 */
package com.ai.assistance.operit.host.terminal.tmux

private class NewCommandTokenProvider(
    private val receiver: TermuxSessionProtocol
) : () -> String {
    override fun invoke(): String = receiver.newCommandToken()
}
