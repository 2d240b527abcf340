/*
 * Handles a tap tool call by running tap inside executeUiToolWithVisibility, as the click action
 * does.
 */
package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardUITools
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

internal suspend fun StandardUITools.tapToolAction(tool: AITool): ToolResult {
    return executeUiToolWithVisibility(tool) {
        // The wrapper's result, not tap's directly, becomes this function's ToolResult.
        this.tap(it)
    }
}
