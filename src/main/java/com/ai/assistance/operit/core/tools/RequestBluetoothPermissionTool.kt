/*
 * Stores one AITool with a StandardSystemOperationTools instance and forwards it to
 * requestBluetoothPermission when the wrapper is called.
 */
package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardSystemOperationTools
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

class RequestBluetoothPermissionTool(
    private val tools: StandardSystemOperationTools,
    private val tool: AITool
) {
    /**
     * Uses the operator form, so callers write instance() and get back the ToolResult unchanged.
     */
    suspend operator fun invoke(): ToolResult = tools.requestBluetoothPermission(tool)
}
