package com.ai.assistance.operit.ui.features.chat.webview.workspace

import kotlinx.serialization.Serializable

/** A command of a workspace: a button labelled [label] that runs [command] in the workspace's terminal. */
@Serializable
data class CommandConfig(
    val id: String,
    val label: String,
    val command: String = "",
    val usesDedicatedSession: Boolean = false
)

/** The command panel of a workspace command run, shown from its start, however quickly it ends; dropped at the end if not visible. */
data class WorkspaceCommandExecutionState(
    val workspacePath: String,
    val workspaceName: String,
    val command: String,
    val sessionId: String,
    val usesDedicatedSession: Boolean,
    val outputEntries: List<String> = emptyList(),
    val isExecuting: Boolean = true,
    val isStopping: Boolean = false,
    val isVisible: Boolean = true
)

/** Asks a workspace's preview to reload because [affectedPaths] changed. */
data class WorkspacePreviewRefreshEvent(
    val workspacePath: String,
    val workspaceEnv: String?,
    val source: String,
    val affectedPaths: List<String>
)

/** Terminal output as display lines, without carriage returns; empty output gives no lines. */
fun String.toWorkspaceCommandOutputEntries(): List<String> =
    replace("\r", "").trimEnd('\n').takeIf { it.isNotEmpty() }?.split('\n') ?: emptyList()
