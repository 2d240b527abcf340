package com.ai.assistance.operit.core.tools.defaultTool.standard

import android.content.Context
import com.ai.assistance.operit.core.tools.StringResultData
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

/** Sends a broadcast built from the same parameters as an intent; `action` is required. */
class StandardSendBroadcastToolExecutor(private val context: Context) {
    fun invoke(tool: AITool): ToolResult {
        val intent = intentFrom(tool)
        requireNotNull(intent.action) { "Missing parameter: action" }
        context.sendBroadcast(intent)
        return ToolResult(tool.name, true, StringResultData("Broadcast sent: ${intent.action}"))
    }
}
