/*
 * Collects one tagged inline group into a parent node, handing each chunk to InlineChunkCollector
 * with a fresh childNode ref so the group's text lands in a single child. After the stream ends,
 * that child is post-processed: inline LaTeX text becomes an INLINE_LATEX node in the same
 * position, and a plain-text child that trims to nothing is removed.
 */
package com.ai.assistance.operit.ui.common.markdown

import com.ai.assistance.operit.util.markdown.MarkdownNode
import com.ai.assistance.operit.util.markdown.MarkdownProcessorType
import com.ai.assistance.operit.util.stream.StreamGroup
import kotlin.jvm.internal.Ref

internal class InlineGroupCollector(
    private val newNode: MarkdownNode,
    private val pendingLineBreakState: Ref.ObjectRef<PendingLineBreakState>,
    private val mergeWithPrevious: Boolean
) {
    suspend operator fun invoke(inlineGroup: StreamGroup<MarkdownProcessorType>) {
        // A null tag counts as plain text, and INLINE_LATEX is gathered as PLAIN_TEXT so its
        // chunks build up in an ordinary node.
        val originalInlineType = inlineGroup.tag ?: MarkdownProcessorType.PLAIN_TEXT
        val isInlineLatexGroup = originalInlineType == MarkdownProcessorType.INLINE_LATEX
        val type = if (isInlineLatexGroup) MarkdownProcessorType.PLAIN_TEXT else originalInlineType
        val childNode = Ref.ObjectRef<MarkdownNode?>()

        inlineGroup.stream.collect(
            InlineChunkCollector(
                pendingLineBreakState = pendingLineBreakState,
                newNode = newNode,
                childNode = childNode,
                mergeWithPrevious = mergeWithPrevious,
                type = type
            )::invoke
        )

        // Inline LaTeX is collected as plain text first, then swapped for a LaTeX node
        if (isInlineLatexGroup) {
            val childNodeValue = childNode.element
            if (childNodeValue != null) {
                val latexExpression = childNodeValue.content.toString()
                val latexNode = MarkdownNode(
                    MarkdownProcessorType.INLINE_LATEX,
                    latexExpression
                )
                // The child is replaced at its last position in the list; if it is not found, the
                // list stays unchanged.
                val idx = newNode.children.lastIndexOf(childNodeValue)
                if (idx != -1) {
                    newNode.children.set(idx, latexNode)
                }
            }
        }

        // Drop a trailing plain-text child that holds only whitespace
        if (
            childNode.element != null &&
                childNode.element!!.content.toString().trimAll().isEmpty() &&
                originalInlineType == MarkdownProcessorType.PLAIN_TEXT
        ) {
            val lastIndex = newNode.children.lastIndex
            // Removal happens only while that child is still the last entry; otherwise the list is
            // left as is.
            if (lastIndex >= 0 && newNode.children[lastIndex] == childNode.element) {
                newNode.children.removeAt(lastIndex)
            }
        }
    }
}
