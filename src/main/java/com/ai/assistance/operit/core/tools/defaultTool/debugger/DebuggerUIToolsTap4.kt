package com.ai.assistance.operit.core.tools.defaultTool.debugger

/**
 * The hide call runs with no guard.
 */
internal suspend fun DebuggerUITools.tap4() {
                operationOverlay.hide()
}
