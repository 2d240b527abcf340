/*
 * Hides the tools' operation overlay; the body matches ClickElementHideOverlay exactly.
 */
package com.ai.assistance.operit.core.tools.defaultTool.debugger

internal class ClickElementHideOverlayOnError(private val tools: DebuggerUITools) {
    suspend operator fun invoke() {
        tools.operationOverlay.hide()
    }
}
