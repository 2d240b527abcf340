package com.evrono.host.nativeapp

import android.content.BroadcastReceiver

/**
 * Results are delivered to a receiver in the process that sent the command, because the callbacks
 * live in that process's memory.
 */
object NativeTermuxReceiverSelector {
    /** The android:process of NativeAdvancedUiTermuxCommandResultReceiver in the manifest. */
    const val ADVANCED_UI_PROCESS_SUFFIX = ":advanced_ui"

    fun receiverClassFor(processName: String?, packageName: String): Class<out BroadcastReceiver> =
        if (processName == packageName + ADVANCED_UI_PROCESS_SUFFIX) {
            NativeAdvancedUiTermuxCommandResultReceiver::class.java
        } else {
            NativeDefaultTermuxCommandResultReceiver::class.java
        }
}
