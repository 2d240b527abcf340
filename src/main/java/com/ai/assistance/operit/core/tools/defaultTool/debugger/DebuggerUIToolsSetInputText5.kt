package com.ai.assistance.operit.core.tools.defaultTool.debugger

/**
 * File-private suspend extension, so only callers inside this file can reach it.
 */
private suspend fun DebuggerUITools.setInputText5() {
                operationOverlay.hide()
}
