package com.ai.assistance.operit.ui.features.chat.webview.workspace

import androidx.compose.runtime.mutableStateOf
import com.ai.assistance.operit.ComposeWindows
import com.ai.assistance.operit.data.preferences.initUserPreferencesManager
import com.ai.assistance.operit.data.preferences.preferencesManager
import com.ai.assistance.operit.ui.features.chat.viewmodel.ChatViewModel
import com.ai.assistance.operit.ui.main.MainActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class WorkspaceScreenTest {
    @Test
    fun theFileManagerListsTheAppFolderAndDeletesAFile() {
        val context = RuntimeEnvironment.getApplication()
        File(context.filesDir, "notes.txt").writeText("x")
        File(context.filesDir, "project").mkdirs()
        runBlocking {
            initUserPreferencesManager(context)
            preferencesManager.updateProfile(preferencesManager.getUserPreferencesFlow().first().copy(isInitialized = true))
        }
        val windows = ComposeWindows()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        windows.settle(30)
        windows.tap("Open navigation")
        windows.tap("Workspace")
        windows.settle(20)
        assertTrue(windows.texts().toString(), windows.texts().containsAll(listOf("App", "Linux", "notes.txt", "project")))

        windows.tap("notes.txt")
        windows.tap("删除")
        windows.settle(20)
        assertFalse(File(context.filesDir, "notes.txt").exists())
        assertFalse(windows.texts().toString(), "notes.txt" in windows.texts())
        assertTrue("project" in windows.texts())
    }

    @Test
    fun renamingTheWorkspaceRenamesItsFolderAndRebindsTheChatAndAFailureKeepsTheDialog() = runBlocking {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        try {
            val context = RuntimeEnvironment.getApplication()
            val viewModel = ChatViewModel(context)
            val chatId = viewModel.chatHistoryDelegate.createNewChat("c").id
            val site = File(context.filesDir, "site").apply { mkdirs() }
            File(context.filesDir, "taken").mkdirs()
            viewModel.chatHistoryDelegate.chatHistoryManager.updateChatWorkspace(chatId, site.path)
            fun history() = viewModel.chatHistories.value.first { it.id == chatId }
            val input = mutableStateOf("renamed")
            val dialog = mutableStateOf(true)
            val error = mutableStateOf<String?>(null)
            val busy = mutableStateOf(true)

            renameWorkspaceFromDialog(viewModel, history(), input, context, dialog, error, busy)
            assertTrue(File(context.filesDir, "renamed").isDirectory && !site.exists())
            assertEquals(File(context.filesDir, "renamed").path, history().workspace)
            assertFalse(dialog.value || busy.value)

            dialog.value = true
            input.value = "taken"
            renameWorkspaceFromDialog(viewModel, history(), input, context, dialog, error, busy)
            assertEquals("Could not rename renamed to taken", error.value)
            assertTrue(dialog.value)
        } finally {
            Dispatchers.resetMain()
        }
    }
}
