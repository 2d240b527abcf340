package com.ai.assistance.operit.core.tools.defaultTool.debugger

/**
 * Private to this file; the hide call runs with no guard.
 */
private suspend fun DebuggerUITools.tap4() {
                operationOverlay.hide()
}
