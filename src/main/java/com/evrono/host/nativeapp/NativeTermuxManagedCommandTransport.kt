/*
 * Guarantees a non-null command response: the raw transport is called with a timeout of at least
 * 1ms, and a null result from it is replaced by a failed response saying the remote command keeps
 * running.
 */
package com.evrono.host.nativeapp

class NativeTermuxManagedCommandTransport(
    private val rawTransport: NativeTermuxRawCommandTransport,
) : NativeTermuxCommandTransport {
    override suspend fun execute(
        request: NativeTermuxCommandRequest,
        timeoutMs: Long,
    ): NativeTermuxCommandResponse {
        // Non-positive timeouts are clamped, e.g. 0 or -5 becomes 1.
        val safeTimeoutMs = timeoutMs.coerceAtLeast(1L)
        // A null result means no response arrived within the timeout.
        return rawTransport.execute(request, safeTimeoutMs)
            ?: NativeTermuxCommandResponse(
                stdout = "",
                stderr = "",
                exitCode = 124,
                errorCode = 1,
                errorMessage = "Timed out waiting for Termux command result after ${safeTimeoutMs}ms; remote execution continues",
                asyncStarted = true,
            )
    }
}
