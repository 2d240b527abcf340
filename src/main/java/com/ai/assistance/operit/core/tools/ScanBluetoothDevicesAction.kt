package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardSystemOperationTools
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

/**
 * Action class that scans for Bluetooth devices for the given tool call.
 */
class ScanBluetoothDevicesAction(
    private val systemOperationTools: StandardSystemOperationTools,
    private val tool: AITool
) {
    /**
     * Each call invokes scanBluetoothDevices again with the same tool that was bound at
     * construction.
     */
    suspend operator fun invoke(): ToolResult {
        return systemOperationTools.scanBluetoothDevices(tool)
    }
}
