package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardSystemOperationTools
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

/**
 * Action class that closes a Bluetooth connection for the given tool call.
 */
class CloseBluetoothAction(
    private val systemOperationTools: StandardSystemOperationTools,
    private val tool: AITool
) {
    /**
     * The tool is fixed at construction, so closing for a different call needs a new instance.
     */
    suspend operator fun invoke(): ToolResult {
        return systemOperationTools.closeBluetooth(tool)
    }
}
