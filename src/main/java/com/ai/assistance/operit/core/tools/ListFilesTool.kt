/*
 * Suspends while handing the AITool, unchanged, to StandardFileSystemTools.listFiles and returns
 * its ToolResult as is.
 */
package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardFileSystemTools
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

/**
 * There is no parameter checking here, so listFiles handles any bad input.
 */
suspend fun listFilesTool(fileSystemTools: StandardFileSystemTools, tool: AITool): ToolResult {
    return fileSystemTools.listFiles(tool)
}
