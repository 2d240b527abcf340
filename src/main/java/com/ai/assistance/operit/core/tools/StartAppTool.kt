/*
 * Keeps a tools reference and one AITool so that startApp can run later through operator invoke.
 */
package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardSystemOperationTools
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

class StartAppTool(
    private val tools: StandardSystemOperationTools,
    private val tool: AITool
) {
    /**
     * Any parameters the call needs must already be inside the stored tool.
     */
    suspend operator fun invoke(): ToolResult = tools.startApp(tool)
}
