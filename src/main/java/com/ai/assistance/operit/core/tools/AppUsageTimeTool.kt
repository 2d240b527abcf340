/*
 * Pairs one StandardSystemOperationTools instance with one AITool so that getAppUsageTime can run
 * later as a single call.
 */
package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardSystemOperationTools
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

class AppUsageTimeTool(
    private val tools: StandardSystemOperationTools,
    private val tool: AITool
) {
    /**
     * Callable as instance(); it passes the stored tool on unchanged and returns its result.
     */
    suspend operator fun invoke(): ToolResult = tools.getAppUsageTime(tool)
}
