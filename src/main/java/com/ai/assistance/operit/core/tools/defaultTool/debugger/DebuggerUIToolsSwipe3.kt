package com.ai.assistance.operit.core.tools.defaultTool.debugger

/**
 * Suspend modifier means this can only run from coroutine or suspend context.
 */
internal suspend fun DebuggerUITools.swipe3() {
                operationOverlay.hide()
}
