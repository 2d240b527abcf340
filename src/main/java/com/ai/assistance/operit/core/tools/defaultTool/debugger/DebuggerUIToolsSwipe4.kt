package com.ai.assistance.operit.core.tools.defaultTool.debugger

/**
 * File-private, so nothing outside this file can trigger this overlay hide.
 */
private suspend fun DebuggerUITools.swipe4() {
                operationOverlay.hide()
}
