package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardSystemOperationTools
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

/** 卸载应用 */
suspend fun uninstallAppTool(tools: StandardSystemOperationTools, tool: AITool): ToolResult = tools.uninstallApp(tool)
