package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardFileSystemTools
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

/** 搜索代码 */
suspend fun grepCodeTool(tools: StandardFileSystemTools, tool: AITool): ToolResult = tools.grepCode(tool)
