/*
 * Parses a whole Markdown string and then publishes the result through applyParsedMarkdownNodes on
 * the main dispatcher. The text is emitted once into a stream and split by the native block
 * splitter. Each block group is folded into one shared node list by processMarkdownBlockGroup,
 * which also carries a break counter from one group to the next. Other exceptions are logged, and
 * the state keeps its earlier nodes.
 */
package com.ai.assistance.operit.ui.common.markdown

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.ai.assistance.operit.util.AppLogger
import com.ai.assistance.operit.util.markdown.MarkdownNode
import com.ai.assistance.operit.util.markdown.MarkdownNodeStable
import com.ai.assistance.operit.util.stream.stream
import com.ai.assistance.operit.util.streamnative.nativeMarkdownSplitByBlockString
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun parseMarkdownContent(
    content: String,
    nodes: SnapshotStateList<MarkdownNode>,
    renderNodes: SnapshotStateList<MarkdownNodeStable>,
    conversionCache: SnapshotStateMap<Int, Pair<Int, MarkdownNodeStable>>,
    nodeAnimationStates: SnapshotStateMap<String, Boolean>,
    rendererId: String
) {
    try {
        val parsedNodes = ArrayList<MarkdownNode>()
        // This is shared across all block groups, so breaks counted after one block can be applied
        // to the block that follows.
        val pendingHtmlBreakCount = Ref.IntRef()

        stream<String> { emit(content) }
            .nativeMarkdownSplitByBlockString()
            .collect { blockGroup ->
                processMarkdownBlockGroup(
                    blockGroup = blockGroup,
                    parsedNodes = parsedNodes,
                    pendingHtmlBreakCount = pendingHtmlBreakCount
                )
            }
        
        // The snapshot lists are changed only once the whole parse has finished, and on the main
        // thread, so no partly built list is ever published.
        withContext(Dispatchers.Main) {
            applyParsedMarkdownNodes(
                content = content,
                parsedNodes = parsedNodes,
                nodes = nodes,
                renderNodes = renderNodes,
                conversionCache = conversionCache,
                nodeAnimationStates = nodeAnimationStates,
                rendererId = rendererId
            )
        }
    } catch (e: Exception) {
        // A cancellation, such as new content restarting the parse, goes on to the caller.
        if (e is CancellationException) throw e
        AppLogger.e("MarkdownRenderer", "【静态渲染】解析Markdown内容出错: ${e.message}", e)
    }
}
