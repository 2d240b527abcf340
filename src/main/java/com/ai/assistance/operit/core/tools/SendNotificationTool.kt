package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardSystemOperationTools
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

/** 发送通知 */
suspend fun sendNotificationTool(tools: StandardSystemOperationTools, tool: AITool): ToolResult =
    tools.sendNotification(tool)
