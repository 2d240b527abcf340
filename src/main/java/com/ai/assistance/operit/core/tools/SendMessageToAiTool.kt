/*
 * Suspends while handing the AITool, unchanged, to StandardChatManagerTool.sendMessageToAI and
 * returns its ToolResult as is.
 */
package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardChatManagerTool
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

suspend fun sendMessageToAiTool(
    chatManagerTool: StandardChatManagerTool,
    tool: AITool
): ToolResult {
    // This matches sendMessageToAiInvokeTool call for call, so a change to one should be mirrored.
    return chatManagerTool.sendMessageToAI(tool)
}
