/*
 * Suspends while handing the AITool, unchanged, to StandardFileSystemTools.readFileFull and
 * returns its ToolResult as is.
 */
package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardFileSystemTools
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

/**
 * There is no parameter checking here, so readFileFull handles any bad input.
 */
suspend fun readFileFullTool(fileSystemTools: StandardFileSystemTools, tool: AITool): ToolResult {
    return fileSystemTools.readFileFull(tool)
}
