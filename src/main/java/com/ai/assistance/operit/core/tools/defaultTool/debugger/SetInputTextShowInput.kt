/*
 * Asks the operation overlay to show the given text as input at the center coordinates, all fixed
 * at construction.
 */
package com.ai.assistance.operit.core.tools.defaultTool.debugger

internal class SetInputTextShowInput(private val tools: DebuggerUITools, private val centerX: Int, private val centerY: Int, private val text: String) {
    suspend operator fun invoke() {
        tools.operationOverlay.showTextInput(centerX, centerY, text)
    }
}
