/*
 * Suspends while handing the AITool, unchanged, to StandardFileSystemTools.readFilePart and
 * returns its ToolResult as is.
 */
package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardFileSystemTools
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

/**
 * There is no range checking here, so readFilePart handles any bad input.
 */
suspend fun readFilePartTool(fileSystemTools: StandardFileSystemTools, tool: AITool): ToolResult {
    return fileSystemTools.readFilePart(tool)
}
