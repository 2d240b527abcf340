package com.ai.assistance.operit.ui.features.chat.webview.workspace

import com.ai.assistance.operit.ComposeWindows
import com.ai.assistance.operit.data.preferences.initUserPreferencesManager
import com.ai.assistance.operit.data.preferences.preferencesManager
import com.ai.assistance.operit.ui.main.MainActivity
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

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
}
