/*
 * Suspends while handing the AITool, unchanged, to StandardFileSystemTools.readFile and returns
 * its ToolResult as is.
 */
package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardFileSystemTools
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

/**
 * There is no parameter checking here, so readFile handles any bad input.
 */
suspend fun readFileTool(fileSystemTools: StandardFileSystemTools, tool: AITool): ToolResult {
    return fileSystemTools.readFile(tool)
}
