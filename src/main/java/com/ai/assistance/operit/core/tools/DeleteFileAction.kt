/*
 * Exposes file deletion as an internal suspending extension that hands the tool unchanged to
 * deleteFile.
 */
package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardFileSystemTools
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

internal suspend fun StandardFileSystemTools.deleteFileAction(tool: AITool): ToolResult {
    // The ToolResult from deleteFile is returned as is, with no extra checks.
    return this.deleteFile(tool)
}
