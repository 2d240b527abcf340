/*
 * Converts the broadcast Termux sends back after a RUN_COMMAND into a NativeTermuxCommandResult
 * and delivers it under the execution id carried in the intent.
 */
package com.evrono.host.nativeapp

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * Reads the "result" bundle of Termux's RUN_COMMAND reply and hands it to the waiting command.
 */
open class NativeTermuxCommandResultReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A missing id reads as -1. createPendingIntent hands out ids from 1 upward, so deliver
        // finds no callback and drops the result.
        val executionId = intent.getIntExtra(NativeTermuxCommandResultCallbacks.EXTRA_EXECUTION_ID, -1)
        // A reply without a result bundle still reaches the callback, with empty output and -1 as
        // both exit and error code.
        val result = intent.getBundleExtra("result") ?: Bundle.EMPTY
        NativeTermuxCommandResultCallbacks.deliver(
            executionId,
            NativeTermuxCommandResult(
                stdout = result.getString("stdout").orEmpty(),
                stderr = result.getString("stderr").orEmpty(),
                exitCode = result.getInt("exitCode", -1),
                errorCode = result.getInt("err", -1),
                errorMessage = result.getString("errmsg"),
            ),
        )
    }
}
