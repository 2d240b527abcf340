/*
 * Brings the local web server in line with the workspace config: it is started and pointed at this
 * workspace when enabled, and stopped otherwise.
 */
package com.ai.assistance.operit.ui.features.chat.webview.workspace

import androidx.compose.runtime.MutableState

import com.ai.assistance.operit.ui.features.chat.webview.LocalWebServer

internal suspend fun syncWorkspaceServer(
    server: LocalWebServer,
    workspacePath: String,
    workspaceEnv: String,
    workspaceConfig: MutableState<WorkspaceConfig>
) {
    if (workspaceConfig.value.server.enabled) {
        if (!server.isRunning()) {
            server.start()
        }
        // The workspace is pushed on every enabled call, even when the server was already running.
        server.updateChatWorkspace(workspacePath, workspaceEnv)
    } else {
        if (server.isRunning()) {
            server.stop()
        }
    }
}
