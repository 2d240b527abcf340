package com.ai.assistance.operit.core.tools.defaultTool.debugger

/**
 * The hide step runs with no checks or arguments.
 */
internal suspend fun DebuggerUITools.setInputText7() {
                operationOverlay.hide()
}
