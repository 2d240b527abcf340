package com.ai.assistance.operit.core.tools.defaultTool.standard

import android.bluetooth.BluetoothAdapter
import android.content.Intent

internal class BluetoothEnableRequest(
    private val tools: StandardSystemOperationTools
) {
    /**
     * Only shows the system prompt to enable Bluetooth; no result is awaited or returned.
     */
    internal fun run() {
        val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        // Add flags to ensure the activity starts properly from a non-activity context
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        tools.context.startActivity(intent)
    }
}
