package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardHttpTools
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

import kotlinx.coroutines.CoroutineScope

internal class HttpRequestTool(
    private val httpTools: StandardHttpTools,
    private val tool: AITool
) {
    /**
     * Returns one ToolResult for the request; HttpRequestStreamTool returns a Flow
     * instead.
     */
    suspend fun invoke(scope: CoroutineScope): ToolResult = httpTools.httpRequest(tool)
}
