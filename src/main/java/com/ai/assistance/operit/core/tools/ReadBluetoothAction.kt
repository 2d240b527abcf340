package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardSystemOperationTools
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

/**
 * Action class that reads data over Bluetooth for the given tool call.
 */
class ReadBluetoothAction(
    private val systemOperationTools: StandardSystemOperationTools,
    private val tool: AITool
) {
    /**
     * This delegates to readBluetooth with the bound tool. Whatever it returns or throws reaches
     * the caller unchanged.
     */
    suspend operator fun invoke(): ToolResult {
        return systemOperationTools.readBluetooth(tool)
    }
}
