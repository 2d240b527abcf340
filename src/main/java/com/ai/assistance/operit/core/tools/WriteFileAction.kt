/*
 * Exposes text file writing as an internal suspending extension that forwards the tool to
 * writeFile.
 */
package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardFileSystemTools
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

internal suspend fun StandardFileSystemTools.writeFileAction(tool: AITool): ToolResult {
    // The ToolResult from writeFile is returned without changes.
    return this.writeFile(tool)
}
