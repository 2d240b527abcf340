/*
 * Hands one tool call to the file-system tools' unzipFiles and returns its result unchanged,
 * suspending until it finishes.
 */
package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardFileSystemTools
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

suspend fun runUnzipFiles(fileSystemTools: StandardFileSystemTools, tool: AITool): ToolResult {
    return fileSystemTools.unzipFiles(tool)
}
