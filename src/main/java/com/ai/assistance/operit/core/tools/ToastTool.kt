package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardSystemOperationTools
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

/** 显示Toast消息 */
suspend fun toastTool(tools: StandardSystemOperationTools, tool: AITool): ToolResult = tools.toast(tool)
