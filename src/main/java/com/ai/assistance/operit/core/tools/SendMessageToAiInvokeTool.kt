/*
 * Suspends while handing the AITool, unchanged, to StandardChatManagerTool.sendMessageToAI and
 * returns its ToolResult as is.
 */
package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardChatManagerTool
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

suspend fun sendMessageToAiInvokeTool(
    chatManagerTool: StandardChatManagerTool,
    tool: AITool
): ToolResult {
    // This calls the same method with the same arguments as sendMessageToAiTool, so the two behave
    // identically.
    return chatManagerTool.sendMessageToAI(tool)
}
