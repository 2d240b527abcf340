/*
 * Hides the tools' operation overlay; the body matches LongPressHideOverlay exactly.
 */
package com.ai.assistance.operit.core.tools.defaultTool.debugger

internal class LongPressHideOverlayOnError(private val tools: DebuggerUITools) {
    suspend operator fun invoke() {
        tools.operationOverlay.hide()
    }
}
