package com.ai.assistance.operit.core.tools.defaultTool.debugger

/**
 * x and y must be non-null when called, or the call throws NullPointerException.
 */
internal suspend fun DebuggerUITools.tap2(x: Int?, y: Int?) {
                            operationOverlay.showTap(x!!, y!!)
}
