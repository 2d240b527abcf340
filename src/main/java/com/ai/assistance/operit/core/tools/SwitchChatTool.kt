/*
 * Forwards a chat switch request, passed in as an AITool, to the chat manager's switchChat and
 * returns its ToolResult directly.
 */
package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardChatManagerTool
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

suspend fun switchChatTool(
        standardExecutor: StandardChatManagerTool,
        operitTool: AITool
): ToolResult {
    return standardExecutor.switchChat(operitTool)
}
