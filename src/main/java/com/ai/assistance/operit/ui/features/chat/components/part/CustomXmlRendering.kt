package com.ai.assistance.operit.ui.features.chat.components.part

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.text
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.ai.assistance.operit.R
import com.ai.assistance.operit.util.stream.stream

/** Renders the XML blocks of a reply: a `<think>` block folds its thinking text, a `<tool>` call shows its name and
 * parameter token estimate; another tag shows its XML coloured. */
object CustomXmlRenderer {
    private val tagPattern = Regex("^\\s*<([A-Za-z][\\w-]*)")
    private val toolNamePattern = Regex("name=\"([^\"]*)\"")
    private const val TOOL_PARAMS_EXPANDED_KEY = "xml_tool_params_expanded"

    /** A running token estimate (about four characters a token) of the text inside `<tagName>` as it streams in. */
    class XmlInnerTokenCounter(private val tagName: String) {
        private val text = StringBuilder()

        fun append(chunk: String): Int {
            text.append(chunk)
            val inner = text.toString().substringAfter('>', "").substringBefore("</$tagName>")
            return (inner.length + 3) / 4
        }
    }

    /** Canvas text has no semantics of its own: screen readers read [text]. */
    private fun Modifier.readAs(text: String) = semantics { this.text = AnnotatedString(text) }

    @Composable
    fun Render(xml: String, textColor: Color) {
        val tag = tagPattern.find(xml)?.groupValues?.get(1)
        if (tag == "tool") return ToolCall(xml, textColor)
        if (tag != "think" && tag != "thinking") return XmlText(xml, textColor)
        val expanded = remember { mutableStateOf(false) }
        val thinkVisibility = remember { MutableTransitionState(false) }
        val scrollState = rememberScrollState()
        val autoScrollEnabled = remember { mutableStateOf(true) }
        val userHasInteractedWithScroll = remember { mutableStateOf(false) }
        val isProgrammaticScroll = remember { mutableStateOf(false) }
        LaunchedEffect(expanded.value) {
            syncThinkVisibility(thinkVisibility, expanded)
            syncThinkAutoScroll(expanded, autoScrollEnabled, userHasInteractedWithScroll)
        }
        LaunchedEffect(scrollState.isScrollInProgress, scrollState.value) {
            thinkContentAutoScroll(scrollState, expanded, isProgrammaticScroll, userHasInteractedWithScroll, autoScrollEnabled)
        }
        val thinking by produceState("", xml) {
            value = StringBuilder().also { text ->
                stream<Char> { emitThinkMarkdownChars(tag, stream { emit(xml) }) }.collect { text.append(it) }
            }.toString().trim()
        }
        val title = stringResource(R.string.chat_thinking)
        // While it streams, the open body follows its end unless the user scrolled it away from there.
        LaunchedEffect(thinking, thinkVisibility.currentState) {
            thinkContentScrollToBottom(thinkVisibility.currentState || thinkVisibility.targetState, scrollState, autoScrollEnabled, isProgrammaticScroll)
        }
        Column {
            CanvasExpandableHeaderRow(title, title, expanded.value, textColor.copy(alpha = 0.7f), onClick = { expanded.value = !expanded.value })
            AnimatedVisibility(thinkVisibility) {
                Box(Modifier.heightIn(max = 240.dp).verticalScroll(scrollState)) {
                    CanvasFontTextBlock(thinking, textColor.copy(alpha = 0.7f), MaterialTheme.typography.bodySmall, Modifier.padding(start = 20.dp).readAs(thinking))
                    CanvasIndentedGuide(Modifier.matchParentSize(), MaterialTheme.colorScheme.outlineVariant)
                }
            }
        }
    }

    /** The XML's lines, each coloured as a tag. */
    @Composable
    private fun XmlText(xml: String, textColor: Color) {
        val text by produceState(AnnotatedString(xml.trim()), xml) {
            value = buildAnnotatedString {
                xml.trim().lines().forEachIndexed { index, line -> if (index > 0) append('\n'); append(formattedXmlText(line)) }
            }
        }
        Text(text, color = textColor, style = MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace))
    }

    /** A `<tool>` call: its name and parameter token estimate; a tap shows its XML (kept open or shut across chats). */
    @Composable
    private fun ToolCall(xml: String, textColor: Color) {
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        val stored = remember { mutableStateOf<Any?>(false) }
        LaunchedEffect(Unit) { loadPreference(context, stored, false, TOOL_PARAMS_EXPANDED_KEY, null) }
        val expanded = remember { PersistentState(stored, scope, context, TOOL_PARAMS_EXPANDED_KEY, null) }
        val tokens by produceState(0, xml) { estimateToolParamTokens(stream { emit(xml) }) }
        val name = toolNamePattern.find(xml)?.groupValues?.get(1) ?: "tool"
        val summary = stringResource(R.string.tool_param_tokens, tokens)
        Column {
            CanvasToolSummaryRow(name, summary, "$name, $summary", Icons.Default.Build, textColor, textColor.copy(alpha = 0.7f)) {
                expanded.value = expanded.value != true
            }
            if (expanded.value == true) XmlText(xml, textColor)
        }
    }
}
