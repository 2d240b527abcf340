package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardFileSystemTools
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

/** 按上下文搜索 */
suspend fun grepContextTool(tools: StandardFileSystemTools, tool: AITool): ToolResult = tools.grepContext(tool)
