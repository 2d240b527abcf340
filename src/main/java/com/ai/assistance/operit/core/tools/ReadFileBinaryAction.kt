/*
 * Exposes binary file reading as an internal suspending extension that passes the tool to
 * readFileBinary.
 */
package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardFileSystemTools
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

internal suspend fun StandardFileSystemTools.readFileBinaryAction(tool: AITool): ToolResult {
    // Parameter handling and errors are left entirely to readFileBinary.
    return this.readFileBinary(tool)
}
