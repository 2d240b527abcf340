package com.ai.assistance.operit.core.tools.defaultTool.debugger

/**
 * All four coordinates must be non-null when called, or the call throws NullPointerException.
 */
internal suspend fun DebuggerUITools.swipe2(startX: Int?, startY: Int?, endX: Int?, endY: Int?) {
                                operationOverlay.showSwipe(startX!!, startY!!, endX!!, endY!!)
}
