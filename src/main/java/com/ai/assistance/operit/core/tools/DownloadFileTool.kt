package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardFileSystemTools
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

/** 下载文件 */
suspend fun downloadFileTool(tools: StandardFileSystemTools, tool: AITool): ToolResult = tools.downloadFile(tool)
