/*
 * Drives the default UI tools of AIToolHandler against a Compose page in a Robolectric activity.
 * AccessibilityStandIn is installed on the application before the handler registers its tools, and
 * it is uninstalled after every test. Each test builds the page with startPage, calls tools by
 * name through run, and checks both the tool result and the application overlay windows found in
 * the shadow window manager. The button records the overlay titles present at the moment it is
 * clicked, which shows what was on screen while a tap ran. Each test ends by checking that no
 * overlay is left.
 */
package com.ai.assistance.operit.core.tools

import android.content.ClipboardManager
import android.content.Context
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.mutableStateOf
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolParameter
import com.ai.assistance.operit.data.model.ToolResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import stubs.AccessibilityStandIn

@RunWith(RobolectricTestRunner::class)
class UIToolsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Property initializers run in order, so this is installed before the handler below registers
     * its tools.
     */
    private val standIn = AccessibilityStandIn().apply { install(app) }
    private val handler = AIToolHandler(app).apply { registerDefaultTools() }
    /**
     * Gets one entry per button click, holding the overlay titles present at that moment.
     */
    private val overlaysAtClick = mutableListOf<List<String>>()
    /**
     * Backs the text field, so the test can read what an input tool typed.
     */
    private val typed = mutableStateOf("")

    /**
     * Lists the titles of views added through the shadow WindowManager whose layout type is
     * TYPE_APPLICATION_OVERLAY. Views of any other window type are ignored.
     */
    private fun overlays(): List<String> = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java)).views
            .map { it.layoutParams as WindowManager.LayoutParams }
            .filter { it.type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY }.map { it.title.toString() }

    /**
     * Runs a tool by name with string parameters and blocks until the suspend call on the handler
     * returns.
     */
    private fun run(name: String, vararg params: Pair<String, String>): ToolResult = runBlocking {
        handler.executeTool(AITool(name, params.map { ToolParameter(it.first, it.second) }))
    }

    private fun startPage() {
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            Column {
                Text("Welcome page")
                Button(onClick = { overlaysAtClick += overlays() }) { Text("Press me") }
                TextField(typed.value, { typed.value = it }, label = { Text("Note") })
            }
        }
    }

    @After
    fun uninstall() = standIn.uninstall(app)

    @Test
    fun pageInfoListsTheVisibleTextsAndATapClicksTheButton() {
        startPage()
        val page = run("get_page_info").also { assertTrue(it.error, it.success) }.result.toString()
        assertTrue(page, page.contains("text=\"Welcome page\""))
        val button = page.lines().single { "Press me" in it && "clickable" in it }
        // The bounds appear as [left,top][right,bottom]. For example, [0,100][200,148] gives a tap
        // at x 100, y 124.
        val (left, top, right, bottom) = Regex("\\[(\\d+),(\\d+)]\\[(\\d+),(\\d+)]").find(button)!!.groupValues.drop(1).map { it.toInt() }
        assertTrue(run("tap", "x" to "${(left + right) / 2}", "y" to "${(top + bottom) / 2}").success)
        // The tap reached the button exactly once.
        assertEquals(1, overlaysAtClick.size)
        // The debugger tools showed where they tapped while the progress overlay ran, and took both away after.
        assertTrue(overlaysAtClick[0].toString(), "UIOperationOverlay" in overlaysAtClick[0] && "UIAutomationProgressBorder" in overlaysAtClick[0])
        assertEquals(emptyList<String>(), overlays())

        assertTrue(run("click_element", "text" to "Press me").success)
        // Clicking by text also fires the button, which adds a second entry.
        assertEquals(2, overlaysAtClick.size)
        // A text that matches nothing makes the click fail, and the next line checks that it still
        // leaves no overlay behind.
        assertFalse(run("click_element", "text" to "Nowhere").success)
        assertEquals(emptyList<String>(), overlays())
    }

    @Test
    fun textInputGoesIntoTheFocusedFieldAndToTheClipboard() {
        startPage()
        // Clicking the label of the field focuses the text field, so set_input_text has a target.
        assertTrue(run("click_element", "text" to "Note").success)
        assertTrue(run("set_input_text", "text" to "hello").success)
        assertEquals("hello", typed.value)
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // Besides filling the field, the tool puts the text on the clipboard under the label
        // operit_input.
        assertEquals("operit_input" to "hello", clip.description.label to clip.getItemAt(0).text)
        assertEquals(emptyList<String>(), overlays())
    }

    @Test
    fun withoutTheServiceATapFailsAndHidesItsOverlay() {
        // Removing the service before the call means the tap runs with no connected accessibility
        // service.
        standIn.uninstall(app)
        val result = run("tap", "x" to "1", "y" to "1")
        assertFalse(result.success)
        assertEquals("Accessibility service is not connected", result.error)
        assertEquals(emptyList<String>(), overlays())
    }
}
