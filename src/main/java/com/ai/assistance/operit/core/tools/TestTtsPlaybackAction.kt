/*
 * Passes the AITool unchanged to tools.testTtsPlayback and returns its ToolResult, adding no
 * checks or error handling itself.
 */
package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardSoftwareSettingsModifyTools
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

suspend fun testTtsPlaybackAction(
    tools: StandardSoftwareSettingsModifyTools,
    tool: AITool
): ToolResult {
    return tools.testTtsPlayback(tool)
}
