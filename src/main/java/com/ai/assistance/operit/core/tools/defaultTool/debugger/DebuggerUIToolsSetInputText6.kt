package com.ai.assistance.operit.core.tools.defaultTool.debugger

/**
 * Declared suspend, so callers must be coroutines or other suspend functions.
 */
internal suspend fun DebuggerUITools.setInputText6() {
                operationOverlay.hide()
}
