package com.ai.assistance.operit.core.tools.defaultTool.debugger

/**
 * All four coordinates may be null and reach showSwipe unchecked, in order.
 */
private suspend fun DebuggerUITools.swipe2(startX: Int?, startY: Int?, endX: Int?, endY: Int?) {
                                operationOverlay.showSwipe(startX, startY, endX, endY)
}
