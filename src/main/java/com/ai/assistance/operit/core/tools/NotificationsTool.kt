/*
 * Captures the tools object and its AITool at construction and sends that tool to getNotifications
 * on each invoke.
 */
package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardSystemOperationTools
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

class NotificationsTool(
    private val tools: StandardSystemOperationTools,
    private val tool: AITool
) {
    /**
     * Both constructor values are read-only, so every call uses the same tool description.
     */
    suspend operator fun invoke(): ToolResult = tools.getNotifications(tool)
}
