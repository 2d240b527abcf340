package com.evrono.host.nativeapp

/**
 * The result bundle Termux sends back for one RUN_COMMAND execution.
 */
data class NativeTermuxCommandResult(
    val stdout: String,
    val stderr: String,
    val exitCode: Int,
    val errorCode: Int,
    val errorMessage: String?,
)
