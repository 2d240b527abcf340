/*
 * Binds one AITool to the shared HTTP tools' streaming request, so invoke yields a Flow of
 * ToolResult values rather than one result.
 */
package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardHttpTools
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

internal class HttpRequestStreamTool(
    private val httpTools: StandardHttpTools,
    private val tool: AITool
) {
    /**
     * The Flow is the one httpRequestStream returns, passed back unchanged.
     */
    suspend fun invoke(scope: CoroutineScope): Flow<ToolResult> = httpTools.httpRequestStream(tool)
}
