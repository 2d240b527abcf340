/*
 * Suspends while handing the AITool, unchanged, to StandardChatManagerTool.getChatMessages and
 * returns its ToolResult as is.
 */
package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardChatManagerTool
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

/**
 * There is no validation or conversion here, so the result comes only from getChatMessages.
 */
suspend fun getChatMessagesTool(
    chatManagerTool: StandardChatManagerTool,
    tool: AITool
): ToolResult {
    return chatManagerTool.getChatMessages(tool)
}
