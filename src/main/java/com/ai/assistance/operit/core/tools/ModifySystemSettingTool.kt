package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardSystemOperationTools
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

/** 修改系统设置 */
suspend fun modifySystemSettingTool(tools: StandardSystemOperationTools, tool: AITool): ToolResult =
    tools.modifySystemSetting(tool)
