package com.evrono.host.nativeapp

/**
 * errorCode -1 means Termux ran the command; asyncStarted marks a command that was sent but gave
 * no answer in time.
 */
data class NativeTermuxCommandResponse(
    val stdout: String,
    val stderr: String,
    val exitCode: Int,
    val errorCode: Int,
    val errorMessage: String?,
    val asyncStarted: Boolean = false,
) {
    val timedOut: Boolean get() = asyncStarted
}
