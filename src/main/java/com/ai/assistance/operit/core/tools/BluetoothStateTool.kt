/*
 * Holds the shared system-operation tools and a fixed AITool, then hands that tool to
 * getBluetoothState when invoked.
 */
package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardSystemOperationTools
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult

class BluetoothStateTool(
    private val tools: StandardSystemOperationTools,
    private val tool: AITool
) {
    /**
     * No state is kept between calls, so repeated invocations run the same delegated call again.
     */
    suspend operator fun invoke(): ToolResult = tools.getBluetoothState(tool)
}
