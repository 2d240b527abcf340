package com.ai.assistance.operit.host.terminal

/** One managed exec session in Termux, as the session list reports it. */
data class HostTermuxExecSession(
    val sessionId: String,
    val sessionName: String? = null,
    val workingDirectory: String? = null,
    val state: String,
    val cursor: String? = null,
    val exitCode: Int? = null,
    val persistent: Boolean = true,
    val startedAtEpochMs: Long,
)
