/*
 * Forwards a broadcast request, passed in as an AITool, to the send-broadcast executor's invoke
 * and returns that call's ToolResult directly.
 */
package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardSendBroadcastToolExecutor
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

suspend fun executeSendBroadcastTool(
        standardExecutor: StandardSendBroadcastToolExecutor,
        operitTool: AITool
): ToolResult {
    return standardExecutor.invoke(operitTool)
}
