package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardSystemOperationTools
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

/**
 * Action class that connects to a Bluetooth device for the given tool call.
 */
class ConnectBluetoothAction(
    private val systemOperationTools: StandardSystemOperationTools,
    private val tool: AITool
) {
    /**
     * This suspends, so it must be called from a coroutine. The result of connectBluetooth is
     * returned without change.
     */
    suspend operator fun invoke(): ToolResult {
        return systemOperationTools.connectBluetooth(tool)
    }
}
