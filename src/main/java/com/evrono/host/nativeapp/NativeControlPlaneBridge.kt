/*
 * Starts the control plane by running a fixed start script under the Termux prefix through
 * NativeTermuxRunCommandTransport and waiting up to 45 seconds. The script's stdout and stderr go
 * to an optional listener one line at a time. The transport response, or any thrown error, is
 * turned into a ControlPlaneCommandResult with a normalized exit code.
 */
package com.evrono.host.nativeapp

import android.content.Context
import com.selvemex.openhouse.core.ControlPlaneBridge
import com.selvemex.openhouse.core.ControlPlaneCommandResult
import com.selvemex.openhouse.core.ControlPlaneOutputListener
import kotlinx.coroutines.runBlocking

class NativeControlPlaneBridge(
    context: Context,
) : ControlPlaneBridge {
    private val appContext = context.applicationContext ?: context
    private val transport = NativeTermuxRunCommandTransport(appContext)

    override fun start(listener: ControlPlaneOutputListener?): ControlPlaneCommandResult {
        // runBlocking holds the calling thread until the transport returns or fails, so start is
        // synchronous.
        return runBlocking {
            try {
                val response = transport.execute(
                    request = buildNativeControlPlaneStartRequest(),
                    timeoutMs = START_TIMEOUT_MS,
                )
                emit("stdout", response.stdout, listener)
                emit("stderr", response.stderr, listener)
                // The transport error is only surfaced when the command itself wrote nothing to stderr.
                val errorMessage = response.errorMessage
                    ?.takeIf { response.errorCode != -1 && response.stderr.isBlank() }
                if (!errorMessage.isNullOrBlank()) {
                    emit("stderr", errorMessage, listener)
                }
                // Timeout gives 124 first; otherwise a non-negative exit code is kept; a negative
                // one with errorCode other than -1 becomes 1, e.g. exitCode -1 and errorCode 5
                // give 1; anything else passes through unchanged.
                val exitCode = when {
                    response.timedOut -> 124
                    response.exitCode >= 0 -> response.exitCode
                    response.errorCode != -1 -> 1
                    else -> response.exitCode
                }
                ControlPlaneCommandResult(
                    exitCode = exitCode,
                    stdout = response.stdout,
                    stderr = listOf(response.stderr, errorMessage)
                        .filterNot { it.isNullOrBlank() }
                        .joinToString("\n"),
                )
            } catch (error: Throwable) {
                // Thrown errors keep a transport exit code when present, else 1, and fall back to
                // the class name when the message is blank.
                val exitCode = (error as? NativeTermuxTransportException)?.exitCode ?: 1
                val stderr = error.message?.takeIf { it.isNotBlank() } ?: error.javaClass.simpleName
                emit("stderr", stderr, listener)
                ControlPlaneCommandResult(exitCode, "", stderr)
            }
        }
    }

    private fun emit(stream: String, output: String, listener: ControlPlaneOutputListener?) {
        if (listener == null) return
        // Empty lines are dropped, and each remaining line reaches the listener as its own
        // callback tagged with the stream name.
        output.lineSequence()
            .filter { it.isNotEmpty() }
            .forEach { listener.onOutput(stream, it) }
    }

    private companion object {
        const val START_TIMEOUT_MS = 45_000L
    }
}

fun buildNativeControlPlaneStartRequest(
    termuxPackage: String = NativeExternalHostInspector.TERMUX_PACKAGE,
): NativeTermuxCommandRequest {
    // The script path and the home directory both sit under the package's private data directory;
    // home becomes the working directory.
    val prefix = "/data/data/$termuxPackage/files/usr"
    val home = "/data/data/$termuxPackage/files/home"
    return NativeTermuxCommandRequest(
        path = "$prefix/bin/openhouse-control-plane-start",
        label = "$prefix/bin/openhouse-control-plane-start",
        args = emptyList(),
        workingDirectory = home,
    )
}
