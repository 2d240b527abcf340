/*
 * Pairs StandardSystemOperationTools with a fixed AITool and hands that tool to stopApp each time
 * it is invoked.
 */
package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardSystemOperationTools
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

class StopAppTool(
    private val tools: StandardSystemOperationTools,
    private val tool: AITool
) {
    /**
     * Nothing is added to the result, so callers see exactly what stopApp returns.
     */
    suspend operator fun invoke(): ToolResult = tools.stopApp(tool)
}
