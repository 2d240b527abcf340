/*
 * Holds the result of a memory query and renders it as text for the model: one block per memory,
 * then a snapshot line when a snapshot id is set.
 */
package com.ai.assistance.operit.core.tools

import kotlinx.serialization.Serializable

/** Memories found by a memory query, as the model reads them. */
@Serializable
data class MemoryQueryResultData(
    val memories: List<MemoryInfo>,
    val snapshotId: String?,
    val snapshotCreated: Boolean,
    val excludedBySnapshotCount: Int
) : ToolResultData() {
    @Serializable
    data class MemoryInfo(
        val title: String,
        val contentSnippet: String,
        val source: String,
        val tags: List<String>,
        val createdAt: String,
        val chunkInfo: String?,
        val chunkIndices: List<Int>?
    )

    override fun toString(): String {
        return buildString {
            // The snapshot line below is still added after this header when the list is empty.
            if (memories.isEmpty()) {
                appendLine("No memories found.")
            }
            memories.forEach { memory ->
                appendLine("Title: ${memory.title}")
                appendLine("Created: ${memory.createdAt}")
                appendLine("Source: ${memory.source}")
                // Optional lines: tags only when the list is non-empty, and chunk info only when
                // non-null, written as is.
                if (memory.tags.isNotEmpty()) appendLine("Tags: ${memory.tags.joinToString(", ")}")
                memory.chunkInfo?.let { appendLine(it) }
                appendLine("Content: ${memory.contentSnippet}")
                // A blank line separates the memory blocks.
                appendLine()
            }
            snapshotId?.let {
                appendLine("Snapshot: $it (created: $snapshotCreated, excluded: $excludedBySnapshotCount)")
            }
        }
    }
}
