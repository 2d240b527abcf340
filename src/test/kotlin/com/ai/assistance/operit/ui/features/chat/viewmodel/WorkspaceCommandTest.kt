/*
 * Runs "pwd" through the view model's workspace command path inside a fresh temp project folder.
 * It then checks the terminal session that was opened, the recorded output, and the preview
 * refresh event that was sent. Unconfined collectors record every execution state and refresh
 * event. They are cancelled as soon as executeCommandInWorkspaceBody returns, so the command is
 * expected to be finished by then. The main dispatcher is swapped in the constructor and restored
 * after the test.
 */
package com.ai.assistance.operit.ui.features.chat.viewmodel

import com.ai.assistance.operit.ui.features.chat.webview.workspace.CommandConfig
import com.ai.assistance.operit.ui.features.chat.webview.workspace.WorkspaceCommandExecutionState
import com.ai.assistance.operit.ui.features.chat.webview.workspace.WorkspacePreviewRefreshEvent
import java.nio.file.Files
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class WorkspaceCommandTest {
    /**
     * Set at construction, so it is already in place when the test body builds the view model.
     */
    init {
        Dispatchers.setMain(UnconfinedTestDispatcher())
    }

    @After
    fun tearDown() = Dispatchers.resetMain()

    @Test
    fun aWorkspaceCommandStreamsItsOutputIntoThePanelInTheWorkspaceFolder() = runBlocking {
        val viewModel = ChatViewModel(RuntimeEnvironment.getApplication())
        val workspace = Files.createTempDirectory("ws").resolve("project").toFile().apply { mkdirs() }
        val states = mutableListOf<WorkspaceCommandExecutionState?>()
        val events = mutableListOf<WorkspacePreviewRefreshEvent>()
        val watchers = listOf(
            launch(Dispatchers.Unconfined) { viewModel.workspaceCommandExecutionState.collect { states.add(it) } },
            launch(Dispatchers.Unconfined) { viewModel.workspacePreviewRefreshEvents.collect { events.add(it) } }
        )
        viewModel.executeCommandInWorkspaceBody("pwd", workspace.path, CommandConfig("build", "Build"))
        watchers.forEach { it.cancel() }
        // workspaceTerminalSessions maps the workspace path to the id of the terminal session
        // opened for it.
        val sessionId = viewModel.workspaceTerminalSessions[workspace.path]
        assertEquals("Workspace: proj", viewModel.terminal.terminalState.value.sessions.single { it.id == sessionId }.title)
        val finished = states.filterNotNull().last()
        // pwd prints the canonical path of the folder it ran in. canonicalPath resolves any
        // symbolic links in the temp directory path, so the comparison matches.
        assertEquals(listOf(workspace.canonicalPath), finished.outputEntries)
        assertEquals(false, finished.isExecuting)
        // Exactly one refresh event is sent, and its source is "workspace_command:" followed by
        // the CommandConfig's first argument.
        assertEquals("workspace_command:build", events.single().source)
    }
}
