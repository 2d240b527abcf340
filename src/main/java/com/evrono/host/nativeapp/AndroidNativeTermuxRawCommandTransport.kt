/*
 * Runs a command through the Termux RUN_COMMAND service and suspends until its result arrives
 * through a PendingIntent callback or the timeout expires. execute first checks that the package
 * is installed, exposes RUN_COMMAND and has granted the permission, throwing
 * NativeTermuxTransportException if not. It then registers the callback, starts the service with
 * the built intent and copies the result into a NativeTermuxCommandResponse. A timeout returns
 * null, and cancellation or a failed service start cancels the pending callback.
 */
package com.evrono.host.nativeapp

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.suspendCancellableCoroutine

internal class AndroidNativeTermuxRawCommandTransport(
    context: Context,
    private val termuxPackage: String,
    private val processNameProvider: (Context) -> String?,
) : NativeTermuxRawCommandTransport {
    /**
     * Falls back to the given context when applicationContext is null.
     */
    private val appContext = context.applicationContext ?: context

    override suspend fun execute(
        request: NativeTermuxCommandRequest,
        timeoutMs: Long,
    ): NativeTermuxCommandResponse? {
        ensureAvailable()
        // A zero or negative timeout becomes 1 ms, for example 0 becomes 1, so the command is
        // still started before the timeout returns null.
        val effectiveTimeoutMs = timeoutMs.coerceAtLeast(1L)

        val result = withTimeoutOrNull(effectiveTimeoutMs) {
            suspendCancellableCoroutine { continuation ->
                val receiverClass = NativeTermuxReceiverSelector.receiverClassFor(
                    processNameProvider(appContext),
                    appContext.packageName,
                )

                val pending = NativeTermuxCommandResultCallbacks.createPendingIntent(
                    appContext,
                    receiverClass,
                ) { commandResult ->
                    if (continuation.isActive) {
                        // Only the first result while the coroutine is still waiting is delivered,
                        // so a late callback after timeout does nothing.
                        continuation.resume(commandResult)
                    }
                }

                // A timeout from withTimeoutOrNull cancels this coroutine, and this releases the
                // pending callback.
                continuation.invokeOnCancellation {
                    pending.cancel()
                }

                try {
                    appContext.startForegroundService(
                        buildRunCommandIntent(request, pending.pendingIntent),
                    )
                } catch (error: Throwable) {
                    // If the service cannot be started, the callback is cancelled and the error is
                    // rethrown to the caller of execute.
                    pending.cancel()
                    if (continuation.isActive) {
                        continuation.resumeWithException(error)
                    }
                }
            }
        }
        // Null here means the timeout expired before Termux reported a result.
        if (result == null) {
            return null
        }
        return NativeTermuxCommandResponse(
            stdout = result.stdout,
            stderr = result.stderr,
            exitCode = result.exitCode,
            errorCode = result.errorCode,
            errorMessage = result.errorMessage,
        )
    }

    private fun ensureAvailable() {
        val inspection = NativeExternalHostInspector.inspect(appContext)
        if (!inspection.canUseTermuxRunCommand()) {
            // Uses the shell conventions 127 for not found and 126 for found but not runnable.
            val exitCode = when (inspection.state) {
                NativeExternalHostState.ABSENT -> 127
                else -> 126
            }
            val message = when (inspection.state) {
                NativeExternalHostState.ABSENT -> "Termux package $termuxPackage is not installed"
                else -> "Installed Termux does not expose com.termux.RUN_COMMAND"
            }
            throw NativeTermuxTransportException(
                exitCode = exitCode,
                message = message,
            )
        }
        // The permission name is derived from the package, for example "com.termux" gives
        // "com.termux.permission.RUN_COMMAND".
        val permission = "$termuxPackage.permission.RUN_COMMAND"
        if (appContext.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            throw NativeTermuxTransportException(
                exitCode = 126,
                message = "Missing $permission",
            )
        }
    }

    private fun buildRunCommandIntent(
        request: NativeTermuxCommandRequest,
        pendingIntent: PendingIntent,
    ): Intent {
        return Intent("$termuxPackage.RUN_COMMAND").apply {
            // An explicit component targets the service directly.
            component = ComponentName(
                termuxPackage,
                "$termuxPackage.app.RunCommandService",
            )
            putExtra("$termuxPackage.RUN_COMMAND_PATH", request.executable)
            putExtra(
                "$termuxPackage.RUN_COMMAND_ARGUMENTS",
                request.arguments.toTypedArray(),
            )
            request.stdin?.let { stdin ->
                putExtra("$termuxPackage.RUN_COMMAND_STDIN", stdin)
            }
            putExtra("$termuxPackage.RUN_COMMAND_WORKDIR", request.workingDirectory)
            // The command runs in the background with log level 0, and its result goes back
            // through the pending intent.
            putExtra("$termuxPackage.RUN_COMMAND_BACKGROUND", true)
            putExtra("$termuxPackage.RUN_COMMAND_BACKGROUND_CUSTOM_LOG_LEVEL", 0)
            putExtra("$termuxPackage.RUN_COMMAND_PENDING_INTENT", pendingIntent)
            putExtra("$termuxPackage.RUN_COMMAND_COMMAND_LABEL", "Operit host command")
        }
    }
}
