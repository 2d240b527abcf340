package com.ai.assistance.operit.core.tools.defaultTool.debugger

/**
 * Suspend extension that DebuggerUITools.setInputText calls on one of its exit paths.
 */
internal suspend fun DebuggerUITools.setInputText5() {
                operationOverlay.hide()
}
