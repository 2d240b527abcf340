/*
 * Forwards a long-press tool call straight to longPress and returns its ToolResult.
 */
package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardUITools
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

internal suspend fun StandardUITools.longPressToolAction(tool: AITool): ToolResult {
    // Unlike the tap and click actions, this is not wrapped in executeUiToolWithVisibility.
    return this.longPress(tool)
}
