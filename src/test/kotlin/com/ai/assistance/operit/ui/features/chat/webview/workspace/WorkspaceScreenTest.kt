/*
 * Opens the app's Workspace screen through MainActivity for a chat bound to a folder, then drives
 * it with ComposeWindows taps, settling and reads of the visible texts. Before the activity
 * starts, openWorkspaceScreen marks the profile initialized, creates the chat with its workspace
 * and makes it current; it then reaches the screen through the drawer. The subclasses share this
 * setup and cover the file manager and preview WebView, renaming through the dialog helper, the
 * command panel, and the browser following a rename.
 */
package com.ai.assistance.operit.ui.features.chat.webview.workspace

import androidx.compose.runtime.mutableStateOf
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import com.ai.assistance.operit.ComposeWindows
import com.ai.assistance.operit.data.repository.ChatHistoryManager
import com.ai.assistance.operit.data.preferences.initUserPreferencesManager
import com.ai.assistance.operit.data.preferences.preferencesManager
import com.ai.assistance.operit.ui.features.chat.viewmodel.ChatViewModel
import com.ai.assistance.operit.ui.features.chat.viewmodel.renameWorkspace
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
abstract class WorkspaceScreenTestBase {
    protected val context = RuntimeEnvironment.getApplication()

    /**
     * Searches the view tree depth-first and returns the first WebView found, which may be the
     * view itself. Returns null when there is none.
     */
    protected fun View.webView(): WebView? =
        this as? WebView ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).webView() } }

    /** The Workspace screen of a chat bound to [workspace]: the chat's id, the screen and the activity. */
    protected fun openWorkspaceScreen(workspace: File): Triple<String, ComposeWindows, MainActivity> {
        // This runs before the activity is built. The activity then starts with an initialized
        // profile and with the new chat current, so the Workspace screen is bound to this folder.
        val chatId = runBlocking {
            initUserPreferencesManager(context)
            preferencesManager.updateProfile(preferencesManager.getUserPreferencesFlow().first().copy(isInitialized = true))
            val manager = ChatHistoryManager.getInstance(context)
            manager.createNewChat("c", workspace = workspace.path).id.also { manager.setCurrentChatId(it) }
        }
        val windows = ComposeWindows()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        windows.settle(30)
        windows.tap("Open navigation")
        windows.tap("Workspace")
        windows.settle(20)
        return Triple(chatId, windows, activity)
    }

    /**
     * Fetches the ChatViewModel from the activity's ViewModelStore, so the test acts on the
     * instance tied to this activity rather than a new one.
     */
    protected fun MainActivity.chatViewModel() = ViewModelProvider(this)[ChatViewModel::class.java]

    protected fun ComposeWindows.settleUntil(condition: () -> Boolean) {
        // Checks the condition up to 100 times, settling between checks. A last assertion reports
        // the screen's texts if it never held.
        repeat(100) { if (condition()) return; settle(2) }
        assertTrue("condition never held; screen: ${texts()}", condition())
    }
}

/** One test per class, so that each runs in its own JVM and meets no state an earlier test left. */
class WorkspaceScreenTest : WorkspaceScreenTestBase() {
    @Test
    fun theFileManagerListsTheChatsWorkspaceDeletesAFileAndItsPreviewReloadsOnARefreshEventForIt() {
        val site = File(context.filesDir, "site").apply { mkdirs() }
        File(site, "notes.txt").writeText("x")
        File(site, "project").mkdirs()
        val (_, windows, activity) = openWorkspaceScreen(site)
        // The listing shows the folder name, the labels "App" and "Linux", and both entries.
        assertTrue(windows.texts().toString(), windows.texts().containsAll(listOf("site", "App", "Linux", "notes.txt", "project")))

        windows.tap("notes.txt")
        windows.tap("删除")
        windows.settle(20)
        // After the file's action is tapped, the file must be gone from disk and from the list,
        // while the folder entry stays.
        assertFalse(File(site, "notes.txt").exists())
        assertFalse(windows.texts().toString(), "notes.txt" in windows.texts())
        assertTrue("project" in windows.texts())

        val webView = activity.window.decorView.webView()!!
        // The preview WebView starts on the workspace's index.html as a file URL.
        assertEquals("file://" + File(site, "index.html").path, shadowOf(webView).lastLoadedUrl)
        val viewModel = activity.chatViewModel()
        // A refresh for a different path must not reload the preview. One naming the bound site
        // path must reload it exactly once.
        viewModel.notifyWorkspacePreviewRefresh(File(context.filesDir, "other").path, null, emptyList(), "test")
        windows.settle()
        assertEquals(0, shadowOf(webView).reloadInvocations)
        viewModel.notifyWorkspacePreviewRefresh(site.path, " ", listOf(site.path), "test")
        windows.settle()
        assertEquals(1, shadowOf(webView).reloadInvocations)
    }

}

class WorkspaceRenameTest : WorkspaceScreenTestBase() {
    @Test
    fun renamingTheWorkspaceRenamesItsFolderAndRebindsTheChatAndAFailureKeepsTheDialog() = runBlocking {
        // The dispatcher is swapped here and reset in finally, because this class has no setUp or
        // tearDown.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        try {
            val viewModel = ChatViewModel(context)
            val chatId = viewModel.chatHistoryDelegate.createNewChat("c").id
            val site = File(context.filesDir, "site").apply { mkdirs() }
            File(context.filesDir, "taken").mkdirs()
            viewModel.chatHistoryDelegate.chatHistoryManager.updateChatWorkspace(chatId, site.path)
            // Reads the chat's record afresh on each call, so the workspace value after a rename
            // is visible.
            fun history() = runBlocking { viewModel.chatHistoryDelegate.chatHistoryManager.chatHistoriesFlow.first().first { it.id == chatId } }
            val input = mutableStateOf("renamed")
            val dialog = mutableStateOf(true)
            val error = mutableStateOf<String?>(null)
            // busy starts as true, so a successful rename is shown to clear it along with closing
            // the dialog.
            val busy = mutableStateOf(true)

            renameWorkspaceFromDialog(viewModel, history(), input, context, dialog, error, busy)
            assertTrue(File(context.filesDir, "renamed").isDirectory && !site.exists())
            assertEquals(File(context.filesDir, "renamed").path, history().workspace)
            assertFalse(dialog.value || busy.value)

            dialog.value = true
            input.value = "taken"
            // The target folder "taken" already exists. The rename fails, sets the error text and
            // keeps the dialog open.
            renameWorkspaceFromDialog(viewModel, history(), input, context, dialog, error, busy)
            assertEquals("Could not rename renamed to taken", error.value)
            assertTrue(dialog.value)
        } finally {
            Dispatchers.resetMain()
        }
    }
}

class WorkspaceCommandPanelTest : WorkspaceScreenTestBase() {
    @Test
    fun theCommandPanelShowsTheOutputOfAQuickCommand() {
        val site = File(context.filesDir, "site").apply { mkdirs() }
        val (_, windows, activity) = openWorkspaceScreen(site)
        val viewModel = activity.chatViewModel()
        viewModel.executeCommandInWorkspace("echo hi", site.path, CommandConfig("hello", "Hello", "echo hi"))
        // Waits until the view model clears workspaceCommandExecutionJob, then settles longer so
        // the panel can show the output.
        windows.settleUntil { viewModel.workspaceCommandExecutionJob == null }
        windows.settle(20)
        assertTrue(windows.texts().toString(), "hi" in windows.texts())
    }
}

class WorkspaceRenameFollowTest : WorkspaceScreenTestBase() {
    @Test
    fun theFileBrowserFollowsARenameOfTheBoundWorkspace() {
        val site = File(context.filesDir, "site").apply { mkdirs() }
        File(site, "notes.txt").writeText("x")
        val (chatId, windows, activity) = openWorkspaceScreen(site)
        // The file browser shows the workspace's full path.
        assertTrue(windows.texts().toString(), site.path in windows.texts())
        // The rename goes through the view model directly. The browser must follow to the new path
        // and still list notes.txt.
        runBlocking { activity.chatViewModel().renameWorkspace(chatId, "renamed") }
        val renamed = File(context.filesDir, "renamed").path
        windows.settleUntil { renamed in windows.texts() }
        assertTrue("notes.txt" in windows.texts() && site.path !in windows.texts())
    }
}
