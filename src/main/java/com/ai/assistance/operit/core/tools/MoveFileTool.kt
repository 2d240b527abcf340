/*
 * Binds one AITool to the shared file-system tools so that calling invoke runs their move
 * operation on that stored tool.
 */
package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardFileSystemTools
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

import kotlinx.coroutines.CoroutineScope

internal class MoveFileTool(
    private val fileSystemTools: StandardFileSystemTools,
    private val tool: AITool
) {
    /**
     * The ToolResult is the one moveFile returns, passed back unchanged.
     */
    suspend fun invoke(scope: CoroutineScope): ToolResult = fileSystemTools.moveFile(tool)
}
