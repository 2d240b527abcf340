/*
 * Runs the file-system tools' apply step for one tool call and gives back a single result.
 */
package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardFileSystemTools
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult
import kotlinx.coroutines.flow.last

suspend fun runApplyFile(
    fileSystemTools: StandardFileSystemTools,
    tool: AITool
): ToolResult {
    // last() suspends until the flow completes, keeps only its final emission, and throws if
    // nothing was emitted.
    return fileSystemTools.applyFile(tool).last()
}
