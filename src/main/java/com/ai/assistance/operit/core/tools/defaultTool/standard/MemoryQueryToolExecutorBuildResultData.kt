/*
 * Turns the memories found by a query into a MemoryQueryResultData, building a display snippet and
 * optional chunk details for each one. For a document node it makes two suspend repository calls,
 * a chunk search and a total chunk count, so cost grows with the number of documents. Plain
 * memories use their own content. The snapshot fields are passed through unchanged.
 */
package com.ai.assistance.operit.core.tools.defaultTool.standard

import com.ai.assistance.operit.core.tools.MemoryQueryResultData
import com.ai.assistance.operit.data.model.Memory
import com.ai.assistance.operit.data.repository.MemoryRepository
import com.ai.assistance.operit.util.AppLogger

import java.text.SimpleDateFormat
import java.util.Locale

internal suspend fun buildResultData(
        query: String,
        memories: List<Memory>,
        snapshotId: String?,
        snapshotCreated: Boolean,
        excludedBySnapshotCount: Int,
        memoryRepository: MemoryRepository,
        limit: Int
    ): MemoryQueryResultData {
        // The pattern uses the device's default locale and is applied to each memory's createdAt.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        // A query of "*", ignoring surrounding spaces, counts as a wildcard and shortens the
        // snippets below.
        val isWildcardQuery = query.trim() == "*"

        val memoryInfos = memories.map { memory ->

            var contentSnippet: String
            var chunkInfo: String? = null
            var chunkIndices: List<Int>? = null

            if (memory.isDocumentNode) {
                AppLogger.d("MemoryQueryToolExecutor", "Memory result is a document ('${memory.title}'). Fetching specific matching chunks for query: '$query'")

                val searchedChunks = memoryRepository.searchChunksInDocument(memory.id, query, limit) // Search within the document.
                val totalChunks = memoryRepository.getTotalChunkCount(memory.id)

                if (searchedChunks.isNotEmpty()) {
                    // Keeps every matched index zero-based, while the chunkInfo text shows them
                    // one-based.
                    chunkIndices = searchedChunks.map { it.chunkIndex }
                    // For example, a single match at chunkIndex 0 in a 12-chunk document gives
                    // "Chunk 1/12".
                    chunkInfo = if (searchedChunks.size == 1) {
                        "Chunk ${searchedChunks[0].chunkIndex + 1}/$totalChunks"
                    } else {
                        // Only the first five indices are listed, so seven matches still show just
                        // five numbers, such as "Chunks 1, 3, 4, 7, 9/12".
                        val indicesText = searchedChunks.map { it.chunkIndex + 1 }.take(5).joinToString(", ")
                        "Chunks $indicesText/$totalChunks"
                    }
                    
                    // A wildcard query or a limit above 20 gives only the title and chunk count;
                    // otherwise the text of up to five matched chunks is joined with "---" lines.
                    contentSnippet = if (isWildcardQuery || limit > 20) {
                        "Document: ${memory.title} ($totalChunks chunks)"
                    } else {

                        val matchingContents = searchedChunks.take(5).joinToString("\n---\n") { chunk ->
                            "Chunk ${chunk.chunkIndex + 1}/$totalChunks:\n${chunk.content}"
                        }
                        "Document: ${memory.title}\n$matchingContents"
                    }
                } else {
                    // With no matching chunks, the document's full content is included unless the
                    // query is a wildcard or the limit is above 20.
                    contentSnippet = if (isWildcardQuery || limit > 20) {
                        "Document: ${memory.title}"
                    } else {
                        "Document '${memory.title}' was found, but no specific chunks matched the query '$query'. The document's general content is: ${memory.content}"
                    }
                }
            } else {
                // For a wildcard, content of 25 characters becomes its first 10 plus "...";
                // content of 10 characters or fewer is kept whole.
                contentSnippet = if (isWildcardQuery) {
                    val prefix = memory.content.take(10)
                    if (memory.content.length > 10) "$prefix..." else prefix
                } else {
                    memory.content
                }
            }

            MemoryQueryResultData.MemoryInfo(
                title = memory.title,
                contentSnippet = contentSnippet,
                source = memory.source,
                tags = memory.tags.map { it.name },
                createdAt = dateFormat.format(memory.createdAt),
                chunkInfo = chunkInfo,
                chunkIndices = chunkIndices
            )
        }

        return MemoryQueryResultData(
            memories = memoryInfos,
            snapshotId = snapshotId,
            snapshotCreated = snapshotCreated,
            excludedBySnapshotCount = excludedBySnapshotCount
        )
    }
