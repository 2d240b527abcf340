package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardSystemOperationTools
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

/**
 * Action class that sends data over Bluetooth for the given tool call.
 */
class SendBluetoothAction(
    private val systemOperationTools: StandardSystemOperationTools,
    private val tool: AITool
) {
    /**
     * The data to send is not read here. sendBluetooth receives the whole bound tool.
     */
    suspend operator fun invoke(): ToolResult {
        return systemOperationTools.sendBluetooth(tool)
    }
}
