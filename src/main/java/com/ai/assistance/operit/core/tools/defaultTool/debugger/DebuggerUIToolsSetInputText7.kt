package com.ai.assistance.operit.core.tools.defaultTool.debugger

/**
 * Private to this file; the hide step runs with no checks or arguments.
 */
private suspend fun DebuggerUITools.setInputText7() {
                operationOverlay.hide()
}
