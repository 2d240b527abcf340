package com.ai.assistance.operit.core.tools.defaultTool.standard

import android.content.Context
import android.graphics.Rect
import com.ai.assistance.operit.core.tools.StringResultData
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** One node of the active window as the accessibility service reports it; bounds in screen pixels. */
data class UINode(
    val className: String?,
    val text: String?,
    val contentDescription: String?,
    val resourceId: String?,
    val bounds: Rect,
    val clickable: Boolean,
    val focused: Boolean
) {
    /** Bounds as `[left,top][right,bottom]`. */
    val boundsText: String get() = "[${bounds.left},${bounds.top}][${bounds.right},${bounds.bottom}]"
}

/** The device's accessibility service as the UI tools use it; set while the service is connected. */
interface UIAccessibilityService {
    /** The visible nodes of the active window, parents before children. */
    suspend fun windowNodes(): List<UINode>

    suspend fun tap(x: Int, y: Int): Boolean

    suspend fun longPress(x: Int, y: Int): Boolean

    suspend fun swipe(startX: Int, startY: Int, endX: Int, endY: Int, durationMs: Long): Boolean

    /** Puts [text] into the focused input field. */
    suspend fun setText(text: String): Boolean

    companion object {
        @Volatile var connected: UIAccessibilityService? = null
    }
}

/**
 * UI automation on the screen through the accessibility service: page info, tap, long press,
 * swipe, text input and clicking an element matched by id, text, description or class.
 */
open class StandardUITools(val context: Context) {

    protected fun AITool.param(name: String): String? = parameters.find { it.name == name }?.value?.takeIf { it.isNotBlank() }

    protected fun AITool.int(name: String): Int? = param(name)?.toIntOrNull()

    private fun result(tool: AITool, success: Boolean, text: String) =
            ToolResult(tool.name, success, StringResultData(if (success) text else ""), if (success) null else text)

    /** Runs [block] on the main thread with the connected service; fails when none is connected. */
    private suspend fun withService(tool: AITool, done: String, block: suspend UIAccessibilityService.() -> Boolean): ToolResult {
        val service = UIAccessibilityService.connected
                ?: return result(tool, false, "Accessibility service is not connected")
        val success = withContext(Dispatchers.Main.immediate) { service.block() }
        return result(tool, success, if (success) done else "Failed: ${tool.name}")
    }

    open suspend fun getPageInfo(tool: AITool): ToolResult {
        val service = UIAccessibilityService.connected
                ?: return result(tool, false, "Accessibility service is not connected")
        val nodes = withContext(Dispatchers.Main.immediate) { service.windowNodes() }
        return result(tool, true, nodes.joinToString("\n") { node ->
            listOfNotNull(
                node.className,
                node.text?.let { "text=\"$it\"" },
                node.contentDescription?.let { "desc=\"$it\"" },
                node.resourceId?.let { "id=\"$it\"" },
                node.boundsText,
                "clickable".takeIf { node.clickable },
                "focused".takeIf { node.focused }
            ).joinToString(" ")
        })
    }

    open suspend fun tap(tool: AITool): ToolResult {
        val x = tool.int("x") ?: return result(tool, false, "Missing parameter: x")
        val y = tool.int("y") ?: return result(tool, false, "Missing parameter: y")
        return withService(tool, "Tapped ($x, $y)") { tap(x, y) }
    }

    open suspend fun longPress(tool: AITool): ToolResult {
        val x = tool.int("x") ?: return result(tool, false, "Missing parameter: x")
        val y = tool.int("y") ?: return result(tool, false, "Missing parameter: y")
        return withService(tool, "Long pressed ($x, $y)") { longPress(x, y) }
    }

    open suspend fun swipe(tool: AITool): ToolResult {
        val points = listOf("start_x", "start_y", "end_x", "end_y").map {
            tool.int(it) ?: return result(tool, false, "Missing parameter: $it")
        }
        val duration = tool.param("duration")?.toLongOrNull() ?: 300L
        return withService(tool, "Swiped from (${points[0]}, ${points[1]}) to (${points[2]}, ${points[3]})") {
            swipe(points[0], points[1], points[2], points[3], duration)
        }
    }

    open suspend fun setInputText(tool: AITool): ToolResult {
        val text = tool.parameters.find { it.name == "text" }?.value ?: return result(tool, false, "Missing parameter: text")
        return withService(tool, "Text set") { setText(text) }
    }

    /** The node that `resource_id`, `text`, `content_desc` and `class_name` match, the `index`-th of them. */
    suspend fun findNode(tool: AITool): UINode? {
        val service = UIAccessibilityService.connected ?: return null
        val id = tool.param("resource_id")
        val text = tool.param("text")
        val desc = tool.param("content_desc")
        val className = tool.param("class_name")
        val matches = withContext(Dispatchers.Main.immediate) { service.windowNodes() }.filter { node ->
            (id == null || node.resourceId == id || node.resourceId?.endsWith("/$id") == true) &&
                    (text == null || node.text?.contains(text) == true) &&
                    (desc == null || node.contentDescription?.contains(desc) == true) &&
                    (className == null || node.className?.endsWith(className) == true)
        }
        return matches.getOrNull(tool.int("index") ?: 0)
    }

    open suspend fun clickElement(tool: AITool): ToolResult {
        if (UIAccessibilityService.connected == null) return result(tool, false, "Accessibility service is not connected")
        val node = findNode(tool) ?: return result(tool, false, "No matching element")
        val x = node.bounds.centerX()
        val y = node.bounds.centerY()
        return withService(tool, "Clicked ${node.text ?: node.contentDescription ?: node.resourceId ?: node.className} at ($x, $y)") { tap(x, y) }
    }
}
