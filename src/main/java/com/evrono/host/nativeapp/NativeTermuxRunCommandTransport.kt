package com.evrono.host.nativeapp

import android.app.Application
import android.content.Context

/**
 * Runs commands in the external Termux app; the result receiver is picked for the current process.
 */
class NativeTermuxRunCommandTransport(
    context: Context,
) : NativeTermuxCommandTransport by NativeTermuxManagedCommandTransport(
    AndroidNativeTermuxRawCommandTransport(context, NativeExternalHostInspector.TERMUX_PACKAGE) {
        Application.getProcessName()
    },
)
