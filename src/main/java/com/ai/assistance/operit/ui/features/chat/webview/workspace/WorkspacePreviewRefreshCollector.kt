/*
 * Reloads the workspace preview WebView when a refresh event targets this collector's workspace.
 * Each emitted event is matched against the path and environment captured at construction. The
 * reload then needs two more conditions: the shared state shows no open file, and the preview
 * config type is browser. The index, config and WebView are read from MutableState when emit runs,
 * so the latest UI values decide.
 */
package com.ai.assistance.operit.ui.features.chat.webview.workspace

import android.webkit.WebView

import androidx.compose.runtime.MutableState

import com.ai.assistance.operit.util.AppLogger

import kotlinx.coroutines.flow.FlowCollector

internal class WorkspacePreviewRefreshCollector(
    private val workspacePath: String,
    private val workspaceEnv: String?,
    private val currentFileIndex: MutableState<Int>,
    private val workspaceConfig: MutableState<WorkspaceConfig>,
    private val workspaceWebView: MutableState<WebView?>
) : FlowCollector<WorkspacePreviewRefreshEvent> {
    override suspend fun emit(event: WorkspacePreviewRefreshEvent) {
        // Paths must match exactly, with no normalisation.
        val sameWorkspace = event.workspacePath == workspacePath
        // A null environment counts as empty, and both sides are trimmed and compared ignoring
        // case, so " Linux " matches "linux" and null matches "".
        val eventEnv = event.workspaceEnv?.trim().orEmpty()
        val currentEnv = workspaceEnv?.trim().orEmpty()
        val sameEnv = eventEnv.equals(currentEnv, ignoreCase = true)
        // Only reload when no file is open and the preview shows the browser
        val shouldRefresh =
            currentFileIndex.value == -1 &&
                workspaceConfig.value.preview.type == "browser"

        if (sameWorkspace && sameEnv && shouldRefresh) {
            AppLogger.d(
                "WorkspaceManager",
                "Workspace preview refresh requested by ${event.source}: ${event.affectedPaths.joinToString()}"
            )
            // If no WebView is attached yet, the event is dropped without a reload.
            workspaceWebView.value?.reload()
        }
    }
}
