package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardSystemOperationTools
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

/**
 * Action class that lists bonded Bluetooth devices for the given tool call.
 * Provides a structured interface to list bonded Bluetooth devices.
 */
class ListBluetoothBondedDevicesAction(
    private val systemOperationTools: StandardSystemOperationTools,
    private val tool: AITool
) {
    /**
     * Executes the action to list bonded Bluetooth devices.
     *
     * @return A [ToolResult] object containing the outcome of the operation.
     */
    suspend operator fun invoke(): ToolResult {
        // The bound tool is passed through unchanged, and listBluetoothBondedDevices returns its
        // result as is. Any parameter checks and error reporting happen there, not here.
        return systemOperationTools.listBluetoothBondedDevices(tool)
    }
}
