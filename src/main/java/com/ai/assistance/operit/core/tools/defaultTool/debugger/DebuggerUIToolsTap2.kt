package com.ai.assistance.operit.core.tools.defaultTool.debugger

/**
 * x and y may be null; both pass to showTap without validation.
 */
private suspend fun DebuggerUITools.tap2(x: Int?, y: Int?) {
                            operationOverlay.showTap(x, y)
}
