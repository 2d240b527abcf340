package com.evrono.host.nativeapp

/**
 * Returns null when no result arrived within timeoutMs.
 */
interface NativeTermuxRawCommandTransport {
    suspend fun execute(request: NativeTermuxCommandRequest, timeoutMs: Long): NativeTermuxCommandResponse?
}
