/*
 * Exposes binary file writing as an internal suspending extension that forwards the tool to
 * writeFileBinary.
 */
package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardFileSystemTools
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

internal suspend fun StandardFileSystemTools.writeFileBinaryAction(tool: AITool): ToolResult {
    // The tool is not inspected here; writeFileBinary reads its parameters.
    return this.writeFileBinary(tool)
}
