/*
 * Shows a tap on the operation overlay at x and y, which must both be non-null or invoking throws
 * NullPointerException.
 */
package com.ai.assistance.operit.core.tools.defaultTool.debugger

internal class LongPressShowTap(private val tools: DebuggerUITools, private val x: Int?, private val y: Int?) {
    suspend operator fun invoke() {
        tools.operationOverlay.showTap(x!!, y!!)
    }
}
