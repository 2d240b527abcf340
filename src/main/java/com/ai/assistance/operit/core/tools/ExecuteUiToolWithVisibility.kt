package com.ai.assistance.operit.core.tools

import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolResult
import com.ai.assistance.operit.ui.common.displays.UIAutomationProgressOverlay
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/** The overlay shown while a UI tool runs; registerAllTools sets it. */
internal var uiAutomationProgressOverlay: UIAutomationProgressOverlay? = null

/**
 * Runs a UI tool with the automation progress overlay on screen (when [showProgress]); its cancel
 * button stops the action. After the action it waits [settleDelayMs] for the screen to settle.
 */
internal suspend fun executeUiToolWithVisibility(
    tool: AITool,
    showProgress: Boolean = true,
    settleDelayMs: Long = 300L,
    action: suspend (AITool) -> ToolResult
): ToolResult = coroutineScope {
    val run = async { action(tool).also { delay(settleDelayMs) } }
    val overlay = uiAutomationProgressOverlay.takeIf { showProgress }
    withContext(Dispatchers.Main.immediate) { overlay?.show { run.cancel() } }
    try {
        run.await()
    } catch (e: CancellationException) {
        if (!run.isCancelled || !isActive) throw e
        ToolResult(tool.name, false, StringResultData(""), "Cancelled")
    } finally {
        withContext(Dispatchers.Main.immediate + NonCancellable) { overlay?.hide() }
    }
}
