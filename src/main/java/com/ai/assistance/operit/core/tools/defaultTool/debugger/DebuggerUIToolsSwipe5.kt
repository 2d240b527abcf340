package com.ai.assistance.operit.core.tools.defaultTool.debugger

/**
 * Takes no input, so there are no null or range cases here.
 */
internal suspend fun DebuggerUITools.swipe5() {
                operationOverlay.hide()
}
