package com.ai.assistance.operit.util.markdown

import androidx.compose.runtime.Immutable

/** Block and inline kinds that the markdown splitters tag their groups with. */
enum class MarkdownProcessorType {
    HEADER, BLOCK_QUOTE, CODE_BLOCK, ORDERED_LIST, UNORDERED_LIST, HORIZONTAL_RULE, BLOCK_LATEX, TABLE, XML_BLOCK,
    HTML_BREAK, PLAIN_TEXT, BOLD, ITALIC, INLINE_CODE, LINK, STRIKETHROUGH, INLINE_LATEX
}

/** A parse node that grows while its text streams in. */
class MarkdownNode(val type: MarkdownProcessorType?, content: String = "") {
    val content = StringBuilder(content)
    val children = ArrayList<MarkdownNode>()

    fun toStableNode(): MarkdownNodeStable =
        MarkdownNodeStable(type, content.toString(), children.map { it.toStableNode() })
}

/** The immutable copy of a [MarkdownNode] that composables render. */
@Immutable
data class MarkdownNodeStable(
    val type: MarkdownProcessorType?,
    val content: String,
    val children: List<MarkdownNodeStable>
)
