/*
 * Binds one AITool to the shared HTTP tools so that calling invoke runs their cookie-management
 * operation on that stored tool.
 */
package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardHttpTools
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

import kotlinx.coroutines.CoroutineScope

internal class ManageCookiesTool(
    private val httpTools: StandardHttpTools,
    private val tool: AITool
) {
    /**
     * The ToolResult is the one manageCookies returns, passed back unchanged.
     */
    suspend fun invoke(scope: CoroutineScope): ToolResult = httpTools.manageCookies(tool)
}
