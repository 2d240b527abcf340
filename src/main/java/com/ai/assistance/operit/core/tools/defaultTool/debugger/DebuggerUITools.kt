package com.ai.assistance.operit.core.tools.defaultTool.debugger

import android.content.Context
import com.ai.assistance.operit.core.tools.defaultTool.standard.StandardUITools
import com.ai.assistance.operit.core.tools.defaultTool.standard.UIAccessibilityService
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * The UI tools with visible feedback: each action first shows where it acts on [operationOverlay],
 * then acts as the standard tools do, and hides the overlay on success, on failure and on a throw.
 */
class DebuggerUITools(context: Context) : StandardUITools(context) {
    val operationOverlay = UIOperationOverlay(context)

    private suspend fun withFeedback(
        show: suspend () -> Unit,
        act: suspend () -> ToolResult,
        hideOnSuccess: suspend () -> Unit,
        hideOnFailure: suspend () -> Unit,
        hideOnError: suspend () -> Unit
    ): ToolResult {
        show()
        val result = try {
            delay(FEEDBACK_MS)
            act()
        } catch (e: Throwable) {
            hideOnError()
            throw e
        }
        if (result.success) hideOnSuccess() else hideOnFailure()
        return result
    }

    override suspend fun tap(tool: AITool): ToolResult {
        val x = tool.int("x")
        val y = tool.int("y")
        if (x == null || y == null) return super.tap(tool)
        return withFeedback({ showTapFeedback(x, y) }, { super.tap(tool) }, { hideTapOnSuccess() }, { hideTapOnFailure() }, { hideTapOnError() })
    }

    override suspend fun longPress(tool: AITool): ToolResult {
        val x = tool.int("x")
        val y = tool.int("y")
        if (x == null || y == null) return super.longPress(tool)
        return withFeedback({ LongPressShowTap(this, x, y)() }, { super.longPress(tool) },
                { LongPressHideOverlay(this)() }, { LongPressHideOverlayOnFailure(this)() }, { LongPressHideOverlayOnError(this)() })
    }

    override suspend fun swipe(tool: AITool): ToolResult {
        val points = listOf("start_x", "start_y", "end_x", "end_y").map { tool.int(it) }
        if (null in points) return super.swipe(tool)
        return withFeedback({ showSwipeFeedback(points[0], points[1], points[2], points[3]) }, { super.swipe(tool) },
                { hideSwipeOnSuccess() }, { hideSwipeOnFailure() }, { hideSwipeOnError() })
    }

    override suspend fun clickElement(tool: AITool): ToolResult {
        val matched = findNode(tool)?.let { MatchedNode(it.boundsText) } ?: return super.clickElement(tool)
        val (left, top, right, bottom) = Regex("-?\\d+").findAll(matched.bounds ?: "").map { it.value.toInt() }.toList()
        return withFeedback({ ClickElementShowTap(this, (left + right) / 2, (top + bottom) / 2)() }, { super.clickElement(tool) },
                { ClickElementHideOverlay(this)() }, { ClickElementHideOverlayOnFailure(this)() }, { ClickElementHideOverlayOnError(this)() })
    }

    /** Shows the text by the focused field and puts it on the clipboard too (label `operit_input`), then types it. */
    override suspend fun setInputText(tool: AITool): ToolResult {
        val text = tool.parameters.find { it.name == "text" }?.value ?: return super.setInputText(tool)
        val service = UIAccessibilityService.connected ?: return super.setInputText(tool)
        val field = withContext(Dispatchers.Main.immediate) { service.windowNodes() }.firstOrNull { it.focused }
                ?: return super.setInputText(tool)
        return withFeedback({
            SetInputTextShowInput(this, field.bounds.centerX(), field.bounds.centerY(), text)()
            try {
                SetInputTextCopyToClipboard(this, text)()
            } catch (e: Exception) {
                hideInputOnCopyError()
                throw e
            }
        }, { super.setInputText(tool) }, { SetInputTextHideOverlay(this)() }, { hideInputOnFailure() }, { hideInputOnError() })
    }

    /**
     * x and y must be non-null when called, or the call throws NullPointerException.
     */
    private suspend fun showTapFeedback(x: Int?, y: Int?) {
        operationOverlay.showTap(x!!, y!!)
    }

    /**
     * Declared suspend, so callers must run inside a coroutine or suspend function.
     */
    private suspend fun hideTapOnSuccess() {
        operationOverlay.hide()
    }

    /**
     * The hide call runs with no guard.
     */
    private suspend fun hideTapOnFailure() {
        operationOverlay.hide()
    }

    /**
     * Takes no arguments, so there are no empty or null inputs to handle.
     */
    private suspend fun hideTapOnError() {
        operationOverlay.hide()
    }

    /**
     * All four coordinates must be non-null when called, or the call throws NullPointerException.
     */
    private suspend fun showSwipeFeedback(startX: Int?, startY: Int?, endX: Int?, endY: Int?) {
        operationOverlay.showSwipe(startX!!, startY!!, endX!!, endY!!)
    }

    /**
     * Suspend modifier means this can only run from coroutine or suspend context.
     */
    private suspend fun hideSwipeOnSuccess() {
        operationOverlay.hide()
    }

    /**
     * Hides the overlay on one of the swipe's exit paths.
     */
    private suspend fun hideSwipeOnFailure() {
        operationOverlay.hide()
    }

    /**
     * Takes no input, so there are no null or range cases here.
     */
    private suspend fun hideSwipeOnError() {
        operationOverlay.hide()
    }

    /**
     * Suspend function that setInputText calls on one of its exit paths.
     */
    private suspend fun hideInputOnFailure() {
        operationOverlay.hide()
    }

    /**
     * Declared suspend, so callers must be coroutines or other suspend functions.
     */
    private suspend fun hideInputOnError() {
        operationOverlay.hide()
    }

    /**
     * The hide step runs with no checks or arguments.
     */
    private suspend fun hideInputOnCopyError() {
        operationOverlay.hide()
    }

    private companion object {
        const val FEEDBACK_MS = 250L
    }
}
