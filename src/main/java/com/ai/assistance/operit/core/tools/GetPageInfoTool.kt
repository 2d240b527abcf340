/*
 * Runs the page-info UI query for one stored AITool by handing the tool to
 * executeUiToolWithVisibility, whose lambda calls getPageInfo with the value the helper passes in.
 */
package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardUITools
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

import kotlinx.coroutines.CoroutineScope

internal class GetPageInfoTool(
    private val tool: AITool,
    private val uiTools: StandardUITools
) {
    // Visibility flag and delay are left at their defaults
    suspend fun invoke(scope: CoroutineScope): ToolResult =
        executeUiToolWithVisibility(tool) { uiTools.getPageInfo(it) }
}
