/*
 * Forwards an intent request, passed in as an AITool, to the intent executor's invoke and returns
 * that call's ToolResult directly.
 */
package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardIntentToolExecutor
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

suspend fun executeIntentTool(
        standardExecutor: StandardIntentToolExecutor,
        operitTool: AITool
): ToolResult {
    return standardExecutor.invoke(operitTool)
}
