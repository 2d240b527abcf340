package com.ai.assistance.operit.ui.common.markdown

import android.text.TextUtils
import android.webkit.WebView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.ai.assistance.operit.ui.features.chat.components.part.loadHtmlContent
import com.ai.assistance.operit.util.markdown.MarkdownNode
import com.ai.assistance.operit.util.markdown.MarkdownNodeStable
import com.ai.assistance.operit.util.markdown.MarkdownProcessorType
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private val rendererIds = AtomicInteger()
private val linkPattern = Regex("""\[([^\]]*)]\(([^)]*)\)""")

/**
 * Renders markdown [content] as blocks; it parses again (off the main thread) whenever the content grows. XML blocks go
 * to [xmlRenderer] when given.
 */
@Composable
fun StreamMarkdownRenderer(
    content: String,
    modifier: Modifier = Modifier,
    textColor: Color = LocalContentColor.current,
    xmlRenderer: (@Composable (String) -> Unit)? = null
) {
    val nodes = remember { mutableStateListOf<MarkdownNode>() }
    val renderNodes = remember {
        mutableStateListOf<MarkdownNodeStable>().apply { MarkdownNodeCache.get(content)?.let { cached -> addAll(cached.map { it.toStableNode() }) } }
    }
    val conversionCache = remember { mutableStateMapOf<Int, Pair<Int, MarkdownNodeStable>>() }
    val nodeAnimationStates = remember { mutableStateMapOf<String, Boolean>() }
    val rendererId = remember { "r${rendererIds.incrementAndGet()}" }
    LaunchedEffect(content) {
        withContext(Dispatchers.Default) {
            parseMarkdownContent(content, nodes, renderNodes, conversionCache, nodeAnimationStates, rendererId)
        }
    }
    Column(modifier, verticalArrangement = Arrangement.spacedBy(6.dp)) {
        renderNodes.forEachIndexed { index, node -> key(index) { MarkdownBlock(node, textColor, xmlRenderer) } }
    }
}

@Composable
private fun MarkdownBlock(node: MarkdownNodeStable, textColor: Color, xmlRenderer: (@Composable (String) -> Unit)?) {
    val typography = MaterialTheme.typography
    when (node.type) {
        MarkdownProcessorType.CODE_BLOCK -> {
            val lines = node.content.trimEnd('\n').lines()
            val closed = lines.size > 1 && lines.last().trim().startsWith("```")
            val code = lines.drop(1).dropLast(if (closed) 1 else 0).joinToString("\n")
            val language = lines.first().trim().removePrefix("```").trim()
            // No Mermaid script ships with the app, so the page shows the diagram's source as it stands.
            if (language == "mermaid") HtmlWebView("<pre class=\"mermaid\">${TextUtils.htmlEncode(code)}</pre>")
            else CanvasMonospaceCodeBlock(code, language)
            if (language == "html") HtmlWebView(code)
        }
        MarkdownProcessorType.TABLE -> EnhancedTableBlock(node.content, textColor)
        MarkdownProcessorType.XML_BLOCK -> if (xmlRenderer != null) xmlRenderer(node.content) else Text(node.content.trim(), color = textColor)
        MarkdownProcessorType.HORIZONTAL_RULE -> HorizontalDivider(Modifier.padding(vertical = 4.dp))
        MarkdownProcessorType.HTML_BREAK -> Spacer(Modifier.height((8 * node.content.length.coerceAtLeast(1)).dp))
        MarkdownProcessorType.BLOCK_LATEX -> Text(
            node.content.trim().removeSurrounding("$$").trim(),
            Modifier.fillMaxWidth(),
            color = textColor.copy(alpha = 0.8f),
            textAlign = TextAlign.Center,
            style = typography.bodySmall.copy(fontFamily = FontFamily.Monospace)
        )
        MarkdownProcessorType.HEADER -> {
            val level = node.content.ifEmpty { node.children.firstOrNull()?.content ?: "" }.trimStart().takeWhile { it == '#' }.length
            InlineText(node, textColor, listOf(typography.headlineSmall, typography.titleLarge, typography.titleMedium).getOrElse(level - 1) { typography.titleSmall }) {
                it.replace(Regex("^\\s*#{1,6}\\s*"), "")
            }
        }
        MarkdownProcessorType.BLOCK_QUOTE -> InlineText(node, textColor.copy(alpha = 0.75f), typography.bodyMedium.copy(fontStyle = FontStyle.Italic)) {
            it.replace(Regex("(?m)^\\s*>\\s?"), "")
        }
        MarkdownProcessorType.UNORDERED_LIST -> InlineText(node, textColor, typography.bodyMedium) {
            it.replace(Regex("(?m)^(\\s*)[-*+]\\s"), "$1• ")
        }
        else -> InlineText(node, textColor, typography.bodyMedium) { it }
    }
}

/** [page] in a WebView, torn down when it leaves the screen. */
@Composable
private fun HtmlWebView(page: String) {
    val context = LocalContext.current
    val webView = remember { WebView(context) }
    LaunchedEffect(page) { loadHtmlContent(webView, page) }
    DisposableEffect(webView) { HtmlPreviewWebViewDisposer(webView) }
    AndroidView({ webView }, Modifier.fillMaxWidth().height(240.dp))
}

/** Text of an inline container: its spans styled, [plain] applied to the plain-text spans (to drop markers). */
@Composable
private fun InlineText(node: MarkdownNodeStable, textColor: Color, style: TextStyle, plain: (String) -> String) {
    val codeBackground = MaterialTheme.colorScheme.surfaceVariant
    val linkColor = MaterialTheme.colorScheme.primary
    val text = remember(node, codeBackground) {
        buildAnnotatedString {
            if (node.children.isEmpty()) append(plain(node.content))
            node.children.forEachIndexed { index, child ->
                val content = child.content
                when (child.type) {
                    MarkdownProcessorType.BOLD -> withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(content) }
                    MarkdownProcessorType.ITALIC -> withStyle(SpanStyle(fontStyle = FontStyle.Italic)) { append(content) }
                    MarkdownProcessorType.STRIKETHROUGH -> withStyle(SpanStyle(textDecoration = TextDecoration.LineThrough)) { append(content) }
                    MarkdownProcessorType.INLINE_CODE, MarkdownProcessorType.INLINE_LATEX ->
                        withStyle(SpanStyle(fontFamily = FontFamily.Monospace, background = codeBackground)) { append(content) }
                    MarkdownProcessorType.LINK -> {
                        val match = linkPattern.find(content)
                        if (match == null) append(content)
                        else withLink(LinkAnnotation.Url(match.groupValues[2])) {
                            withStyle(SpanStyle(color = linkColor, textDecoration = TextDecoration.Underline)) { append(match.groupValues[1]) }
                        }
                    }
                    // Markers stand only at a line's start, so a later span is stripped only after its first newline.
                    else -> {
                        val lineStart = if (index == 0) 0 else content.indexOf('\n').let { if (it < 0) content.length else it }
                        append(content.substring(0, lineStart))
                        append(plain(content.substring(lineStart)))
                    }
                }
            }
        }
    }
    Text(text, Modifier.fillMaxWidth(), color = textColor, style = style)
}
