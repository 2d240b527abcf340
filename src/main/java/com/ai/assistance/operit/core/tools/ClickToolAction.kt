/*
 * Handles a click tool call by running clickElement inside executeUiToolWithVisibility and
 * returning that wrapper's ToolResult.
 */
package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardUITools
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

// UI工具处理函数
internal suspend fun StandardUITools.clickToolAction(tool: AITool): ToolResult {
    return executeUiToolWithVisibility(tool) {
        // The block gets whatever executeUiToolWithVisibility passes as it, not necessarily the
        // original tool.
        this.clickElement(it)
    }
}
