/*
 * Pairs a Termux execution id with its pending intent so that cancelling releases both.
 */
package com.evrono.host.nativeapp

import android.app.PendingIntent

class NativeTermuxPendingRequest(
    val executionId: Int,
    val pendingIntent: PendingIntent,
) {
    fun cancel() {
        NativeTermuxCommandResultCallbacks.removeCallback(executionId)
        pendingIntent.cancel()
    }
}
