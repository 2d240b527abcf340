package com.ai.assistance.operit.core.tools.defaultTool.debugger

/**
 * Hides the overlay on one of the swipe's exit paths.
 */
internal suspend fun DebuggerUITools.swipe4() {
                operationOverlay.hide()
}
