/*
 * Passes the AITool unchanged to tools.setSpeechServicesConfig and returns its ToolResult, adding
 * no checks or error handling of its own.
 */
package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardSoftwareSettingsModifyTools
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

suspend fun setSpeechServicesConfigAction(
    tools: StandardSoftwareSettingsModifyTools,
    tool: AITool
): ToolResult {
    return tools.setSpeechServicesConfig(tool)
}
