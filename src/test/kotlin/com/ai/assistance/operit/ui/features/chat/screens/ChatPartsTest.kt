/*
 * Checks chat message parts that need more than plain text: HTML and Mermaid code blocks rendered
 * into WebViews, and a streamed tool call shown as a collapsible, coloured XML block. Each test
 * runs a scripted provider through the shared chat screen base, then inspects Android views or
 * Compose semantics.
 */
package com.ai.assistance.operit.ui.features.chat.screens

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.datastore.preferences.core.booleanPreferencesKey
import com.ai.assistance.operit.ui.common.uiPreferencesDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The message parts that open WebViews or render XML, through the running chat screen. */
abstract class ChatPartsTestBase : ChatScreenTestBase() {
    /**
     * Walks the view tree depth-first from the window's decor view and collects every WebView,
     * without looking inside a WebView's own children.
     */
    protected fun webViews(view: View = activity.window.decorView): List<WebView> = when (view) {
        is WebView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
        else -> emptyList()
    }

}

/** One test per class, so that each runs in its own JVM and meets no state an earlier test left. */
class ChatPartsTest : ChatPartsTestBase() {
    @Test
    fun htmlAndMermaidBlocksShowWebViewsThatLeavingTheChatDestroys() {
        installProvider("```html\n<p>hi</p>\n```\n", "```mermaid\ngraph TD\nA-->B\n```\n")
        send("page?")
        settleUntil { webViews().size == 2 }
        val pages = webViews().associateBy { shadowOf(it).lastLoadDataWithBaseURL.data }
        // The Mermaid source is HTML-escaped and wrapped in a pre element, and neither the fences
        // nor the trailing newline are loaded.
        assertEquals(setOf("<p>hi</p>", "<pre class=\"mermaid\">graph TD\nA--&gt;B</pre>"), pages.keys)
        assertTrue(windows.tap("New chat"))
        // Leaving for a new chat destroys both WebViews.
        settleUntil { pages.values.all { shadowOf(it).wasDestroyCalled() } }
    }

}

class ChatToolCallPartTest : ChatPartsTestBase() {
    @Test
    fun toolCallShowsItsTokenEstimateAndOpensToItsColouredXmlKeptOpen() {
        // The tool tag is split across chunks inside the path parameter, so the part is built from
        // streamed pieces.
        installProvider("<tool name=\"read_file\">\n<param name=\"path\">", "/sdcard/a.txt</param>\n</tool>\n")
        send("read it")
        settleUntil { "read_file, 11 tokens" in windows.texts() }
        assertTrue(windows.tap("read_file, 11 tokens"))
        val xml = windows.nodes().mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.firstOrNull() }.first { "<param" in it.text }
        val openBracket = xml.text.indexOf("<param")
        // The span starting at the opening bracket of the param tag must carry the colour the test
        // expects for tag names.
        assertTrue(xml.spanStyles.any { it.start == openBracket && it.item.color == Color(0xFF9C27B0) })
        // Opening the block persists its expanded state under xml_tool_params_expanded.
        settleUntil { runBlocking { context.uiPreferencesDataStore.data.first()[booleanPreferencesKey("xml_tool_params_expanded")] } == true }
    }
}
