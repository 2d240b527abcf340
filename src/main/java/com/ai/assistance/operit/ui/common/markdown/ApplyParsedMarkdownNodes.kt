/*
 * Publishes a finished parse to the renderer's snapshot state: it caches the nodes under their
 * source text, replaces both node lists, clears the conversion cache and marks each node's static
 * animation key as done.
 */
package com.ai.assistance.operit.ui.common.markdown

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.ai.assistance.operit.util.markdown.MarkdownNode
import com.ai.assistance.operit.util.markdown.MarkdownNodeStable

internal fun applyParsedMarkdownNodes(
    content: String,
    parsedNodes: List<MarkdownNode>,
    nodes: SnapshotStateList<MarkdownNode>,
    renderNodes: SnapshotStateList<MarkdownNodeStable>,
    conversionCache: SnapshotStateMap<Int, Pair<Int, MarkdownNodeStable>>,
    nodeAnimationStates: SnapshotStateMap<String, Boolean>,
    rendererId: String
) {
    MarkdownNodeCache.put(content, parsedNodes)

    nodes.clear()
    nodes.addAll(parsedNodes)

    renderNodes.clear()
    renderNodes.addAll(parsedNodes.map { it.toStableNode() })

    conversionCache.clear()

    // Keys look like static-node-r1-0 for the first node of renderer r1; entries already present
    // under other keys are kept.
    nodeAnimationStates.putAll(
        parsedNodes.mapIndexed { index, _ ->
            "static-node-$rendererId-$index" to true
        }
    )
}
