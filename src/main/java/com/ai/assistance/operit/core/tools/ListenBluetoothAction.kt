package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardSystemOperationTools
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

/**
 * Action class that listens for Bluetooth connections for the given tool call.
 */
class ListenBluetoothAction(
    private val systemOperationTools: StandardSystemOperationTools,
    private val tool: AITool
) {
    /**
     * listenBluetooth reads any parameters from the bound tool. This wrapper adds no checks or
     * handling of its own.
     */
    suspend operator fun invoke(): ToolResult {
        return systemOperationTools.listenBluetooth(tool)
    }
}
