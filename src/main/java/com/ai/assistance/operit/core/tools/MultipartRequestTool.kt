/*
 * Binds one AITool to the shared HTTP tools so that calling invoke sends it as a multipart
 * request.
 */
package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardHttpTools
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

import kotlinx.coroutines.CoroutineScope

internal class MultipartRequestTool(
    private val httpTools: StandardHttpTools,
    private val tool: AITool
) {
    /**
     * The ToolResult is the one multipartRequest returns, passed back unchanged.
     */
    suspend fun invoke(scope: CoroutineScope): ToolResult =
        httpTools.multipartRequest(tool)
}
