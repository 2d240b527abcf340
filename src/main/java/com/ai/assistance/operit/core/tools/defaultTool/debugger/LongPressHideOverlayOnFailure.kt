/*
 * Hides the tools' operation overlay, identical to the other long-press hide steps.
 */
package com.ai.assistance.operit.core.tools.defaultTool.debugger

internal class LongPressHideOverlayOnFailure(private val tools: DebuggerUITools) {
    suspend operator fun invoke() {
        tools.operationOverlay.hide()
    }
}
