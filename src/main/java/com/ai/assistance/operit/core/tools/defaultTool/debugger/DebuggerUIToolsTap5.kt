package com.ai.assistance.operit.core.tools.defaultTool.debugger

/**
 * Takes no arguments, so there are no empty or null inputs to handle.
 */
internal suspend fun DebuggerUITools.tap5() {
                operationOverlay.hide()
}
