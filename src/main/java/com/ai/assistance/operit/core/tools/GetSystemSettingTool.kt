package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardSystemOperationTools
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

/** 获取系统设置 */
suspend fun getSystemSettingTool(tools: StandardSystemOperationTools, tool: AITool): ToolResult =
    tools.getSystemSetting(tool)
