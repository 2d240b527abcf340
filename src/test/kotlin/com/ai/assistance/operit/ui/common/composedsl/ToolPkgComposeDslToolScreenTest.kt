/*
 * Tests ToolPkgComposeDslToolScreen, which shows a tool package's JavaScript UI module as Compose
 * UI. The base class writes a package JSON whose single tool script registers a module. Its render
 * function returns a tree of Column, Text, Button and TextField nodes whose action props name
 * script functions. Each test class installs a package, shows the screen in an activity and drives
 * it through ComposeWindows by reading texts, tapping and typing. It then checks both the rendered
 * texts and the script's own state.
 */
package com.ai.assistance.operit.ui.common.composedsl

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.datastore.preferences.core.edit
import com.ai.assistance.operit.ComposeWindows
import com.ai.assistance.operit.core.tools.packTool.PackageManager
import com.ai.assistance.operit.data.preferences.initUserPreferencesManager
import com.ai.assistance.operit.data.preferences.preferencesManager
import com.ai.assistance.operit.data.preferences.userPreferencesDataStore
import com.ai.assistance.operit.ui.main.MainActivity
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
abstract class ToolPkgComposeDslToolScreenTestBase {
    /**
     * A getter, so each access reads the current Robolectric application.
     */
    protected val context get() = RuntimeEnvironment.getApplication()

    protected fun installPackage(name: String, script: String): PackageManager {
        // The tool has no parameters; its script carries the whole UI module.
        val tool = mapOf("name" to "ui", "description" to "UI", "parameters" to emptyList<Any>(), "script" to script)
        val source = File(context.cacheDir, "$name.json")
        source.writeText(JSONObject(mapOf("name" to name, "description" to name, "tools" to listOf(tool))).toString())
        // Installs from the written file and returns the shared PackageManager that the screens
        // are given.
        return PackageManager.getInstance(context).also { it.installPackage(source) }
    }

    /** A package whose UI module counts the clicks on "+" and the on-load actions it got. */
    protected fun installCounterPackage() = installPackage("counter_ui", """
            registerUiModule('counter', 'Counter', 'render');
            var n = 0, loads = 0;
            function render(ctx) {
              return { type: 'Column', props: { onLoad: 'load' }, children: [
                { type: 'Text', props: { text: 'n=' + n } },
                { type: 'Text', props: { text: 'loads=' + loads } },
                { type: 'Button', props: { onClick: 'inc' }, children: [{ type: 'Text', props: { text: '+' } }] }
              ] };
            }
            function inc(payload) { if (payload === null) n++; }
            function load() { loads++; }
    """.trimIndent())

    /**
     * Polls up to 50 times, settling one step between reads. It returns the last texts whether or
     * not the target appeared, so callers assert on the result themselves.
     */
    protected fun ComposeWindows.waitFor(text: String): List<String> {
        repeat(50) { if (text in texts()) return texts(); settle(1) }
        return texts()
    }

}

/** One test per class, so that each runs in its own JVM and meets no state an earlier test left. */
class ToolPkgComposeDslToolScreenTest : ToolPkgComposeDslToolScreenTestBase() {
    @Test
    fun clickDispatchesToTheModuleWhichRendersAgainAndDisposeReleasesTheEngine() {
        val packageManager = installCounterPackage()
        val windows = ComposeWindows()
        val shown = mutableStateOf(true)
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            if (shown.value) ToolPkgComposeDslToolScreen("counter_ui", "counter", "Counter", "route-1", packageManager)
        }
        // The column's onLoad action raises loads to 1 on first display.
        val first = windows.waitFor("loads=1")
        assertTrue(first.containsAll(listOf("n=0", "+", "loads=1")))

        // inc counts only when its payload is null, so n reaching 1 shows that a button click
        // passes a null payload.
        assertTrue(windows.tap("+"))
        val afterClick = windows.waitFor("n=1")
        assertTrue("n=1" in afterClick)
        // The on-load action fired once, not again for the tree of the click.
        assertEquals(listOf("loads=1"), afterClick.filter { it.startsWith("loads=") })

        // The engine key joins the package name, "#ui:" and the route, and that engine holds the
        // script's global n.
        val key = "counter_ui#ui:route-1"
        val engine = packageManager.getToolPkgExecutionEngine("counter_ui", key)
        assertEquals(1, (engine.eval("n") as Number).toInt())
        // Removing the screen from composition is expected to release its engine, so the same key
        // afterwards yields a different instance.
        shown.value = false
        windows.settle(3)
        assertTrue(windows.texts().none { it.startsWith("n=") })
        assertNotSame(engine, packageManager.getToolPkgExecutionEngine("counter_ui", key))
    }

}

class ToolPkgUiNavigationEntryTest : ToolPkgComposeDslToolScreenTestBase() {
    @Test
    fun theToolPackageNavigationEntryOpensItsScreen() {
        installCounterPackage()
        // Clearing the user preferences and marking the active profile initialized lets
        // MainActivity start from a known profile.
        runBlocking {
            context.userPreferencesDataStore.edit { it.clear() }
            initUserPreferencesManager(context)
            val profile = preferencesManager.getUserPreferencesFlow().first()
            preferencesManager.updateProfile(profile.copy(isInitialized = true))
        }
        val windows = ComposeWindows()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Thirty settle steps give the main screen time to compose before the first tap.
        windows.settle(30)

        assertTrue(windows.tap("Open navigation"))
        // The module's registered title, Counter, appears as a navigation entry.
        assertTrue(windows.tap("Counter"))
        val shown = windows.waitFor("n=0")
        // The opened screen shows the title, a Back control and the module's content.
        assertTrue(shown.containsAll(listOf("Counter", "Back", "n=0", "+")))
    }

}

class ToolPkgComposeDslTextInputTest : ToolPkgComposeDslToolScreenTestBase() {
    @Test
    fun typedTextReachesTheModuleAndAFailingActionShowsItsErrorUntilRetry() {
        val packageManager = installPackage("form_ui", """
            registerUiModule('form', 'Form', 'render');
            var name = '';
            function render(ctx) {
              return { type: 'Column', children: [
                { type: 'TextField', props: { value: name, onValueChange: 'setName', label: 'Name' } },
                { type: 'Text', props: { text: 'hi ' + name } },
                { type: 'Button', props: { onClick: 'boom' }, children: [{ type: 'Text', props: { text: 'Boom' } }] }
              ] };
            }
            function setName(text) { name = text; }
            function boom() { throw new Error('kaput'); }
        """.trimIndent())
        val windows = ComposeWindows()
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            ToolPkgComposeDslToolScreen("form_ui", "form", "Form", "route-2", packageManager)
        }
        windows.waitFor("Boom")
        // Tapping the field by its label focuses it, so type sends the text there.
        assertTrue(windows.tap("Name"))
        assertTrue(windows.type("Bob"))
        // Typed text goes through onValueChange to setName, and the next render shows "hi Bob".
        assertTrue("hi Bob" in windows.waitFor("hi Bob"))

        assertTrue(windows.tap("Boom"))
        // A throw in an action shows a text containing its message, along with Retry.
        assertTrue(windows.waitFor("Retry").any { "kaput" in it })
        assertTrue(windows.tap("Retry"))
        windows.settle(5)
        // After Retry the error is gone but "hi Bob" is still shown, so retrying keeps the
        // module's state.
        assertTrue(windows.texts().none { "kaput" in it })
        assertTrue("hi Bob" in windows.texts())
    }
}
