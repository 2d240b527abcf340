package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardSystemOperationTools
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

/**
 * Action class that sends and then reads data over Bluetooth for the given tool call.
 */
class SendAndReadBluetoothAction(
    private val systemOperationTools: StandardSystemOperationTools,
    private val tool: AITool
) {
    /**
     * Sending and reading happen in one sendAndReadBluetooth call, not by chaining the send and
     * read actions.
     */
    suspend operator fun invoke(): ToolResult {
        return systemOperationTools.sendAndReadBluetooth(tool)
    }
}
