package com.ai.assistance.operit.core.tools.defaultTool.debugger

/**
 * Declared suspend, so callers must run inside a coroutine or suspend function.
 */
internal suspend fun DebuggerUITools.tap3() {
                operationOverlay.hide()
}
