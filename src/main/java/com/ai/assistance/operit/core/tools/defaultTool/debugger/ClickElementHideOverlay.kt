/*
 * Invoking this object hides the shared tools' operation overlay.
 */
package com.ai.assistance.operit.core.tools.defaultTool.debugger

internal class ClickElementHideOverlay(private val tools: DebuggerUITools) {
    suspend operator fun invoke() {
        tools.operationOverlay.hide()
    }
}
