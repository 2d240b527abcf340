package com.evrono.host.nativeapp

/**
 * exitCode follows shell conventions: 127 when Termux is missing, 126 when it can't be used.
 */
class NativeTermuxTransportException(
    val exitCode: Int,
    message: String,
) : RuntimeException(message)
