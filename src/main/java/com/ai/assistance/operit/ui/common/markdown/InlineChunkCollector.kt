/*
 * Feeds each chunk of one inline stream into a parent node through appendInlineChunk, passing a
 * lambda that supplies the child node to write into. The lambda creates or picks a child only
 * while the shared childNode ref is empty, then caches it there, so later calls in the same group
 * get that same child. The pending line-break state is read from and written back to a shared ref
 * on every chunk.
 */
package com.ai.assistance.operit.ui.common.markdown

import com.ai.assistance.operit.util.markdown.MarkdownNode
import com.ai.assistance.operit.util.markdown.MarkdownProcessorType
import kotlin.jvm.internal.Ref

internal class InlineChunkCollector(
    private val pendingLineBreakState: Ref.ObjectRef<PendingLineBreakState>,
    private val newNode: MarkdownNode,
    private val childNode: Ref.ObjectRef<MarkdownNode?>,
    private val mergeWithPrevious: Boolean,
    private val type: MarkdownProcessorType
) {
    suspend operator fun invoke(chunk: String) {
        pendingLineBreakState.element = appendInlineChunk(
            newNode,
            {
                val existingChildNode = childNode.element
                if (existingChildNode == null) {
                    // Plain text joins the parent's last child when that child is also plain text
                    // and merging is allowed, instead of starting a new node.
                    if (
                        mergeWithPrevious &&
                            type == MarkdownProcessorType.PLAIN_TEXT &&
                            newNode.children.lastOrNull()?.type == MarkdownProcessorType.PLAIN_TEXT
                    ) {
                        newNode.children.last().also { mergedChild ->
                            childNode.element = mergedChild
                        }
                    } else {
                        MarkdownNode(type).also {
                            childNode.element = it
                            newNode.children.add(it)
                        }
                    }
                } else {
                    existingChildNode
                }
            },
            chunk,
            pendingLineBreakState.element
        )
    }
}
