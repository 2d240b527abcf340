/*
 * Passes a workspace tool straight to the tool handler and returns its result.
 */
package com.ai.assistance.operit.ui.features.chat.viewmodel

import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

suspend fun ChatViewModel.executeWorkspaceToolResult(tool: AITool): ToolResult {
    return toolHandler.executeTool(tool)
}
