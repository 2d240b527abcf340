/*
 * MainActivityTestBase clears user preferences, marks the profile initialized or not, launches
 * MainActivity and settles ComposeWindows. The tests then compare the texts shown on screen.
 * chatScreen is the exact, ordered list of texts the chat screen shows at start, duplicates
 * included, so assertEquals against it checks order and count as well as content. MainActivityTest
 * goes through the drawer to Settings and back. PreferencesGuideTest checks that an uninitialized
 * profile first shows the preferences guide, and that finishing it saves the occupation and marks
 * the profile initialized.
 */
package com.ai.assistance.operit.ui.main

import androidx.datastore.preferences.core.edit
import com.ai.assistance.operit.ComposeWindows
import com.ai.assistance.operit.data.preferences.initUserPreferencesManager
import com.ai.assistance.operit.data.preferences.preferencesManager
import com.ai.assistance.operit.data.preferences.userPreferencesDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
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
abstract class MainActivityTestBase {
    protected val context get() = RuntimeEnvironment.getApplication()

    protected fun start(profileInitialized: Boolean): ComposeWindows {
        runBlocking {
            // Clearing first means the profile read next holds defaults, and only the
            // isInitialized flag is changed.
            context.userPreferencesDataStore.edit { it.clear() }
            initUserPreferencesManager(context)
            val profile = preferencesManager.getUserPreferencesFlow().first()
            preferencesManager.updateProfile(profile.copy(isInitialized = profileInitialized))
        }
        val windows = ComposeWindows()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        windows.settle(30)
        return windows
    }

    /**
     * "default" appears twice on purpose, and the order matters, because assertions compare this
     * whole list with assertEquals.
     */
    protected val chatScreen =
        listOf("Chat history", "Find message", "New chat", "Model", "default", "Memory profile", "default", "Character cards", "Attach file", "[]", "Message", "Send", "Open navigation", "Chat")

}

/** One test per class, so that each runs in its own JVM and meets no state an earlier test left. */
class MainActivityTest : MainActivityTestBase() {
    @Test
    fun drawerNavigatesToAnotherScreenAndBackReturns() {
        val windows = start(profileInitialized = true)
        assertEquals(chatScreen, windows.texts())

        assertTrue(windows.tap("Open navigation"))
        // containsAll is used here, so the drawer may show more items than these three.
        assertTrue(windows.texts().containsAll(listOf("Workspace", "Model API settings", "Settings")))
        assertTrue(windows.tap("Settings"))
        // The Settings screen must show exactly these texts, in this order.
        assertEquals(listOf("Model API settings", "Log in to GitHub", "数据救援", "Back", "Settings"), windows.texts())

        // Going back must restore exactly the chat screen's starting texts.
        windows.back()
        assertEquals(chatScreen, windows.texts())
    }

}

class PreferencesGuideTest : MainActivityTestBase() {
    @Test
    fun freshProfileShowsThePreferencesGuideFirst() {
        val windows = start(profileInitialized = false)
        assertTrue("Set up your profile" in windows.texts())
        // The drawer button is absent while the guide is shown.
        assertFalse("Open navigation" in windows.texts())

        windows.tap("Occupation")
        windows.type("pilot")
        windows.tap("Finish")
        windows.settle(20)
        // After Finish the drawer button appears. The stored profile is then read back to confirm
        // it was persisted.
        assertTrue("Open navigation" in windows.texts())
        val profile = runBlocking { preferencesManager.getUserPreferencesFlow().first() }
        assertTrue(profile.isInitialized)
        assertEquals("pilot", profile.occupation)
    }
}
