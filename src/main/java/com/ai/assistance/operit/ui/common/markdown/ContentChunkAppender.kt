/*
 * Appends each content chunk to the content buffer of the node given at construction.
 */
package com.ai.assistance.operit.ui.common.markdown

import com.ai.assistance.operit.util.markdown.MarkdownNode

internal class ContentChunkAppender(
    private val newNode: MarkdownNode
) {
    suspend operator fun invoke(contentChunk: String) {
        newNode.content.append(contentChunk)
    }
}
