package com.ai.assistance.operit.host.terminal

/** One managed exec session in Termux; the tool layer reports it as TermuxExecSessionResultData. */
data class HostTermuxExecSession(
    val sessionId: String,
    val startedAtEpochMs: Long,
)
