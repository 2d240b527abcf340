/*
 * Runs a workspace command in a terminal session kept per workspace path and streams its output
 * into the observable panel state. A stored session id is reused only while the terminal still
 * lists it; otherwise a new session is created and recorded. Once the progress flow completes, the
 * panel is marked finished and a workspace preview refresh is requested. Failures clear this run's
 * panel and show an error, while cancellation is rethrown.
 */
package com.ai.assistance.operit.ui.features.chat.viewmodel

import com.ai.assistance.operit.R
import com.ai.assistance.operit.ui.features.chat.webview.workspace.CommandConfig
import com.ai.assistance.operit.ui.features.chat.webview.workspace.WorkspaceCommandExecutionState
import com.ai.assistance.operit.ui.features.chat.webview.workspace.toWorkspaceCommandOutputEntries
import com.ai.assistance.operit.util.AppLogger
import java.io.File
import kotlin.coroutines.cancellation.CancellationException

suspend fun ChatViewModel.executeCommandInWorkspaceBody(
    commandText: String,
    workspacePath: String,
    command: CommandConfig
) {
    // Declared outside the try so the catch block can tell whether the current panel state belongs
    // to this run.
    var activeSessionId: String? = null
    try {
        AppLogger.d("ChatViewModel", "Executing workspace command: $commandText in $workspacePath")
        val workspace = File(workspacePath)

        // Get or create workspace-specific terminal session
        // Check if there's an existing session to reuse
        val existingSession = workspaceTerminalSessions[workspacePath]
        val sessionId = if (existingSession != null &&
            terminal.terminalState.value.sessions.any { it.id == existingSession }
        ) {
            existingSession
        } else {
            // Only the first four characters name the session, so a folder named "my-project"
            // becomes "Workspace: my-p".
            val displayName = workspace.name.take(4)
            // Create new session
            val newSessionId = terminal.createSession("Workspace: $displayName")
            workspaceTerminalSessions[workspacePath] = newSessionId
            AppLogger.d("ChatViewModel", "Created new workspace terminal session $newSessionId for $workspacePath")
            newSessionId
        }
        activeSessionId = sessionId
        // No panel state has been set yet, so returning here leaves the UI unchanged; the finally
        // block still clears the job.
        if (sessionId == null) return

        // Navigate to workspace directory first, then execute command
        terminal.executeCommand(sessionId, "cd \"${workspace.absolutePath}\"")

        // Show in-process output panel
        _workspaceCommandExecutionState.value = WorkspaceCommandExecutionState(
            workspacePath = workspacePath,
            workspaceName = command.label,
            command = commandText,
            sessionId = sessionId,
            usesDedicatedSession = command.usesDedicatedSession
        )

        // Execute command and stream output back into panel
        terminal.executeCommandFlow(sessionId, commandText).collect { progress ->
            val state = _workspaceCommandExecutionState.value ?: return@collect
            // Progress is ignored once the panel state belongs to a different session, such as a
            // newer run.
            if (state.sessionId != sessionId) return@collect
            if (progress.isCompleted) {
                // The completion chunk replaces the streamed entries only if it parses to at least
                // one entry; otherwise the streamed output is kept.
                val finalEntries = progress.outputChunk
                    .toWorkspaceCommandOutputEntries()
                    .takeIf { it.isNotEmpty() }
                    ?: state.outputEntries
                _workspaceCommandExecutionState.value = state.copy(
                    outputEntries = finalEntries,
                    isExecuting = false,
                    isStopping = false
                )
                val envLabel = resolveWorkspaceEnvForPath(workspacePath)
                notifyWorkspacePreviewRefresh(
                    workspacePath = workspacePath,
                    envLabel = envLabel,
                    changedPaths = listOf(workspacePath),
                    reason = "workspace_command:${command.id}"
                )
            } else {
                // Chunks that parse to no entries are skipped, and the rest are appended to the
                // output already shown.
                val newEntries = progress.outputChunk
                    .toWorkspaceCommandOutputEntries()
                    .takeIf { it.isNotEmpty() }
                    ?: return@collect
                _workspaceCommandExecutionState.value = state.copy(
                    outputEntries = state.outputEntries + newEntries
                )
            }
        }

        // Drop the panel state if it was never made visible
        val finalState = _workspaceCommandExecutionState.value
        // Checking the session id means a newer run's panel is left untouched.
        if (finalState?.sessionId == sessionId && !finalState.isVisible) {
            _workspaceCommandExecutionState.value = null
        }
    } catch (e: Exception) {
        // A cancelled run is no failure: the cancellation goes on.
        if (e is CancellationException) throw e
        AppLogger.e("ChatViewModel", "Failed to execute workspace command", e)
        val currentState = _workspaceCommandExecutionState.value
        // If the failure came before a session was resolved, activeSessionId is null, so this
        // clears only a missing state.
        if (currentState?.sessionId == activeSessionId) {
            _workspaceCommandExecutionState.value = null
        }
        uiStateDelegate.showErrorMessage(
            context.getString(R.string.chat_execute_command_failed, e.message ?: "")
        )
    } finally {
        // This runs on every exit, including the early return and cancellation.
        workspaceCommandExecutionJob = null
    }
}
