/*
 * Binds a fixed AITool to StandardSystemOperationTools so a caller can trigger getDeviceLocation
 * without passing arguments.
 */
package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardSystemOperationTools
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

class DeviceLocationTool(
    private val tools: StandardSystemOperationTools,
    private val tool: AITool
) {
    /**
     * Suspends until the delegated call finishes, so it must run inside a coroutine.
     */
    suspend operator fun invoke(): ToolResult = tools.getDeviceLocation(tool)
}
