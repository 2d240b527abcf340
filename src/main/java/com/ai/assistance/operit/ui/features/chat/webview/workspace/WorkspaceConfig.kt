package com.ai.assistance.operit.ui.features.chat.webview.workspace

import java.io.File
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/** How the workspace is previewed: "browser" shows its web page. */
@Serializable
data class PreviewConfig(val type: String = "browser")

/**
 * A workspace's settings, kept in .operit/config.json inside the workspace: its preview, the local
 * web server that serves it (enabled, port), export, and its commands.
 */
@Serializable
data class WorkspaceConfig(
    val preview: PreviewConfig = PreviewConfig(),
    val server: ServerConfig = ServerConfig(),
    val export: ExportConfig = ExportConfig(),
    val commands: List<CommandConfig> = emptyList()
) {
    companion object {
        private val json = Json { ignoreUnknownKeys = true }

        /** A missing or unreadable file gives the defaults. */
        fun load(workspacePath: String): WorkspaceConfig =
            runCatching { json.decodeFromString<WorkspaceConfig>(File(workspacePath, ".operit/config.json").readText()) }
                .getOrDefault(WorkspaceConfig())
    }
}
