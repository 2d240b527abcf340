package com.evrono.host.nativeapp

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Each command gets an execution id; Termux fills its result into the PendingIntent, so the intent
 * must be mutable.
 */
object NativeTermuxCommandResultCallbacks {
    const val EXTRA_EXECUTION_ID = "com.evrono.host.nativeapp.EXECUTION_ID"

    private val nextExecutionId = AtomicInteger(1)
    private val callbacks = ConcurrentHashMap<Int, (NativeTermuxCommandResult) -> Unit>()

    fun createPendingIntent(
        context: Context,
        receiverClass: Class<out BroadcastReceiver>,
        callback: (NativeTermuxCommandResult) -> Unit,
    ): NativeTermuxPendingRequest {
        val executionId = nextExecutionId.getAndIncrement()
        callbacks[executionId] = callback
        val intent = Intent(context, receiverClass).putExtra(EXTRA_EXECUTION_ID, executionId)
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            executionId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
        )
        return NativeTermuxPendingRequest(executionId, pendingIntent)
    }

    fun removeCallback(executionId: Int) {
        callbacks.remove(executionId)
    }

    /** A result for an id that was cancelled or already answered is dropped. */
    fun deliver(executionId: Int, result: NativeTermuxCommandResult) {
        callbacks.remove(executionId)?.invoke(result)
    }
}
