/*
 * Holds the serializable result of an exec session, with required id and state plus optional
 * details such as exit code and start time.
 */
package com.ai.assistance.operit.core.tools

import kotlinx.serialization.Serializable

/**
 * Only sessionId and state are required, because every other field has a default: null, or true
 * for persistent.
 */
@Serializable
data class TermuxExecSessionResultData(
        val sessionId: String,
        val sessionName: String? = null,
        val workingDirectory: String? = null,
        val state: String,
        val cursor: String? = null,
        val exitCode: Int? = null,
        val persistent: Boolean = true,
        val startedAtMs: Long? = null
)
