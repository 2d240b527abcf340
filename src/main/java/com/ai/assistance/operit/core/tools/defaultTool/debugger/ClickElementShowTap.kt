/*
 * Asks the operation overlay to show a tap at the center coordinates fixed at construction.
 */
package com.ai.assistance.operit.core.tools.defaultTool.debugger

internal class ClickElementShowTap(private val tools: DebuggerUITools, private val centerX: Int, private val centerY: Int) {
    suspend operator fun invoke() {
        tools.operationOverlay.showTap(centerX, centerY)
    }
}
