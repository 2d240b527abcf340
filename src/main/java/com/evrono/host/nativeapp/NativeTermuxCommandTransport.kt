/*
 * Suspending contract for running one Termux command with a millisecond timeout.
 */
package com.evrono.host.nativeapp

interface NativeTermuxCommandTransport {
    suspend fun execute(request: NativeTermuxCommandRequest, timeoutMs: Long): NativeTermuxCommandResponse
}
