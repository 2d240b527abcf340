package com.ai.assistance.operit.ui.common.markdown

import com.ai.assistance.operit.util.markdown.MarkdownNode
import com.ai.assistance.operit.util.markdown.MarkdownProcessorType
import com.ai.assistance.operit.util.stream.StreamCollector
import com.ai.assistance.operit.util.stream.StreamGroup
import kotlin.jvm.internal.Ref

/** The last parsed node lists by their content, so a renderer shown again starts from them. */
object MarkdownNodeCache {
    private const val MAX_ENTRIES = 100
    private val entries = object : LinkedHashMap<String, List<MarkdownNode>>(16, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, List<MarkdownNode>>) = size > MAX_ENTRIES
    }

    @Synchronized fun put(content: String, nodes: List<MarkdownNode>) { entries[content] = nodes }

    @Synchronized fun get(content: String): List<MarkdownNode>? = entries[content]
}

/** Line breaks not yet written to the text: `<br>`s merged into the node, and a chunk's trailing newlines. */
data class PendingLineBreakState(val count: Int)

/**
 * Appends [chunk] to the child that [child] gives, after the pending breaks; the chunk's trailing newlines are
 * held back (returned as the new state), so a child made only of them is never created.
 */
fun appendInlineChunk(
    node: MarkdownNode,
    child: () -> MarkdownNode,
    chunk: String,
    state: PendingLineBreakState
): PendingLineBreakState {
    val text = chunk.trimEnd('\n')
    val heldBack = chunk.length - text.length
    if (text.isEmpty()) return PendingLineBreakState(state.count + heldBack)
    child().content.append("\n".repeat(state.count)).append(text)
    return PendingLineBreakState(heldBack)
}

/** Trims every kind of whitespace, no-break and zero-width spaces included. */
fun String.trimAll(): String = trim { it.isWhitespace() || it == '\u00A0' || it == '\u200B' || it == '\uFEFF' }

/** Whether a `<br>` that follows this node can be merged into it as a line break. */
fun MarkdownNode?.canMergeWithHtmlBreak(): Boolean = this?.type == MarkdownProcessorType.PLAIN_TEXT

fun MutableList<MarkdownNode>.appendHtmlBreakNode(count: Int = 1) {
    add(MarkdownNode(MarkdownProcessorType.HTML_BREAK, "\n".repeat(count)))
}

internal fun collectInlineNodes(
    node: MarkdownNode,
    pendingLineBreakState: Ref.ObjectRef<PendingLineBreakState>,
    isMergedResponsePrefix: Boolean
): suspend (StreamGroup<MarkdownProcessorType>) -> Unit = InlineGroupCollector(node, pendingLineBreakState, isMergedResponsePrefix)::invoke

internal fun collectNodeContent(node: MarkdownNode): StreamCollector<String> =
    StreamCollector { ContentChunkAppender(node)(it) }
