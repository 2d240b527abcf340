package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardSystemOperationTools
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

/**
 * Action class that accepts a Bluetooth connection for the given tool call.
 */
class AcceptBluetoothAction(
    private val systemOperationTools: StandardSystemOperationTools,
    private val tool: AITool
) {
    /**
     * This delegates to acceptBluetooth with the bound tool and returns its result as is.
     */
    suspend operator fun invoke(): ToolResult {
        return systemOperationTools.acceptBluetooth(tool)
    }
}
