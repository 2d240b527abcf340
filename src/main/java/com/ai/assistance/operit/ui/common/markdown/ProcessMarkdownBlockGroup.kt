/*
 * Folds one block group from the native splitter into the running node list. An HTML break that
 * follows a mergeable node is not stored at once: it is counted, with a cap of two. The count is
 * then either written as a break node before the next block, or handed to inline parsing when
 * plain text continues the previous node. Inline-capable blocks are read into a string and split
 * again into inline groups, while code, table, XML and LaTeX blocks keep their raw characters.
 */
package com.ai.assistance.operit.ui.common.markdown

import com.ai.assistance.operit.util.markdown.MarkdownNode
import com.ai.assistance.operit.util.markdown.MarkdownProcessorType
import com.ai.assistance.operit.util.stream.StreamGroup
import com.ai.assistance.operit.util.stream.stream
import com.ai.assistance.operit.util.streamnative.nativeMarkdownSplitByInlineString
import kotlin.jvm.internal.Ref

internal suspend fun processMarkdownBlockGroup(
    blockGroup: StreamGroup<MarkdownProcessorType>,
    parsedNodes: MutableList<MarkdownNode>,
    pendingHtmlBreakCount: Ref.IntRef
) {
    // A group with no tag is treated as plain text.
    val blockType = blockGroup.tag ?: MarkdownProcessorType.PLAIN_TEXT

    if (blockType == MarkdownProcessorType.HTML_BREAK) {
        val lastNode = parsedNodes.lastOrNull()

        if (lastNode.canMergeWithHtmlBreak()) {
            // The cap makes runs of breaks count 1, 2, 2, 2, so three or more breaks act like two.
            pendingHtmlBreakCount.element = (pendingHtmlBreakCount.element + 1).coerceAtMost(2)
        } else {
            parsedNodes.appendHtmlBreakNode()
        }
        return
    }

    if (blockType == MarkdownProcessorType.HORIZONTAL_RULE) {
        if (pendingHtmlBreakCount.element > 0) {
            // Pending breaks are written out before the rule so they keep their place, since a
            // rule never absorbs them.
            parsedNodes.appendHtmlBreakNode(pendingHtmlBreakCount.element)
        }
        parsedNodes.add(MarkdownNode(type = blockType, content = "---"))
        pendingHtmlBreakCount.element = 0
        return
    }
    
    val isLatexBlock = blockType == MarkdownProcessorType.BLOCK_LATEX

    // LaTeX blocks are collected whole into a plain text node first, with no inline parsing, and
    // replaced by a BLOCK_LATEX node afterwards
    val collectedBlockType = if (isLatexBlock) {
        MarkdownProcessorType.PLAIN_TEXT
    } else {
        blockType
    }

    // The LaTeX check uses blockType, because collectedBlockType is already PLAIN_TEXT for LaTeX.
    val isInlineContainer = collectedBlockType != MarkdownProcessorType.CODE_BLOCK &&
        blockType != MarkdownProcessorType.BLOCK_LATEX &&
        collectedBlockType != MarkdownProcessorType.TABLE &&
            collectedBlockType != MarkdownProcessorType.XML_BLOCK

    // Plain text that comes right after counted breaks continues the previous node instead of
    // starting a new one; a LaTeX block still starts its own.
    val mergeWithPrevious =
        pendingHtmlBreakCount.element > 0 &&
            blockType == MarkdownProcessorType.PLAIN_TEXT &&
            parsedNodes.lastOrNull().canMergeWithHtmlBreak()

    // Breaks that cannot merge become their own node ahead of the new block, and the counter
    // restarts at zero.
    if (pendingHtmlBreakCount.element > 0 && !mergeWithPrevious) {
        parsedNodes.appendHtmlBreakNode(pendingHtmlBreakCount.element)
        pendingHtmlBreakCount.element = 0
    }

    val newNode =
            if (mergeWithPrevious) {
        parsedNodes.last()
    } else {
                MarkdownNode(type = collectedBlockType).also { parsedNodes.add(it) }
            }
    // This slot holds the node being filled, whether it is reused or new, so the LaTeX swap below
    // replaces the right entry.
    val nodeIndex = parsedNodes.lastIndex
    
    if (isInlineContainer) {
        val blockTextBuilder = StringBuilder()
        blockGroup.stream.collect { char ->
            blockTextBuilder.append(char)
        }
        val blockText = blockTextBuilder.toString()
        
        // The count is non-zero only when merging, because otherwise it was flushed and reset
        // above; this lets the continuation render those breaks before its text.
        val pendingLineBreakState = Ref.ObjectRef<PendingLineBreakState>().apply {
            element = PendingLineBreakState(pendingHtmlBreakCount.element)
        }
        val inlineStream = stream<String> { emit(blockText) }
            .nativeMarkdownSplitByInlineString()

        inlineStream.collect { inlineGroup ->
                collectInlineNodes(
                    node = newNode,
                    pendingLineBreakState = pendingLineBreakState,
                    isMergedResponsePrefix = mergeWithPrevious
                )(inlineGroup)
            }
    } else {
    blockGroup.stream.collect(collectNodeContent(newNode))
    }

    // The collected text moves into a BLOCK_LATEX node that takes the placeholder's slot.
    if (isLatexBlock) {
        parsedNodes[nodeIndex] =
            MarkdownNode(
                type = MarkdownProcessorType.BLOCK_LATEX,
                content = newNode.content.toString()
            )
    }

    // Breaks consumed by a merge are cleared here so they are not written out again before the
    // next block.
    pendingHtmlBreakCount.element = 0
}
