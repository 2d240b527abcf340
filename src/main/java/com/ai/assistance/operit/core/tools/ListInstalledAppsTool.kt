/*
 * Wraps a StandardSystemOperationTools reference and one AITool so that listInstalledApps runs
 * when the object is invoked.
 */
package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardSystemOperationTools
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

class ListInstalledAppsTool(
    private val tools: StandardSystemOperationTools,
    private val tool: AITool
) {
    /**
     * Adds no checks or error handling, so any failure or exception comes straight from
     * listInstalledApps.
     */
    suspend operator fun invoke(): ToolResult = tools.listInstalledApps(tool)
}
