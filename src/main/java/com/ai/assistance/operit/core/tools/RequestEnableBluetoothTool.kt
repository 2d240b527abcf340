/*
 * Ties a single AITool to StandardSystemOperationTools so that requestEnableBluetooth runs through
 * a call with no arguments.
 */
package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardSystemOperationTools
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

class RequestEnableBluetoothTool(
    private val tools: StandardSystemOperationTools,
    private val tool: AITool
) {
    /**
     * Has a suspend modifier because the delegated call suspends, so it needs a coroutine scope.
     */
    suspend operator fun invoke(): ToolResult = tools.requestEnableBluetooth(tool)
}
