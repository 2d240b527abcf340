/*
 * Checks the query_memory tool and the buildResultData helper against MemoryRepository stores
 * opened by name. The first test fills a store, then queries through AIToolHandler twice with one
 * snapshot id to check ranking, tag output, and how the snapshot excludes results it has already
 * returned. The second test saves a document node, writes ten chunks straight into the chunk box
 * of the repository, and calls buildResultData directly to see which chunks are reported.
 */
package com.ai.assistance.operit.core.tools.defaultTool.standard

import com.ai.assistance.operit.core.tools.AIToolHandler
import com.ai.assistance.operit.core.tools.MemoryQueryResultData
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.DocumentChunk
import com.ai.assistance.operit.data.model.Memory
import com.ai.assistance.operit.data.model.ToolParameter
import com.ai.assistance.operit.data.repository.MemoryRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MemoryQueryToolExecutorTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun queryMemoryRanksTaggedLinkedMemoriesAndHonoursTheSnapshot() = runBlocking {
        // This test uses the store name default, while the document test uses document-test.
        val repository = MemoryRepository(context, "default")
        val title = repository.createMemory("Kotlin coroutines", "structured concurrency", tags = listOf("lang", "async"))
        val content = repository.createMemory("Java threads", "kotlin interop", tags = listOf("lang"))
        repository.createMemory("Unrelated", "nothing here")
        // Links the two memories that mention kotlin under the relation label related.
        repository.linkMemories(title, content, "related")

        val handler = AIToolHandler(context).apply { registerDefaultTools() }
        // Each call goes through the handler by tool name, and its result is read as
        // MemoryQueryResultData.
        fun query(vararg params: Pair<String, String>) = runBlocking {
            handler.executeTool(AITool("query_memory", params.map { ToolParameter(it.first, it.second) }))
                .result as MemoryQueryResultData
        }
        // A title hit outranks a content hit; a memory matching neither is left out.
        val ranked = query("query" to "kotlin", "snapshot_id" to "s1")
        assertEquals(listOf("Kotlin coroutines", "Java threads"), ranked.memories.map { it.title })
        assertEquals(listOf("lang", "async"), ranked.memories.first().tags)
        // snapshotCreated is true on the first use of the id s1.
        assertEquals(true, ranked.snapshotCreated)
        // The same snapshot leaves out what it already returned.
        val again = query("query" to "kotlin", "snapshot_id" to "s1")
        assertEquals(0, again.memories.size)
        // Both memories from the first query are counted as excluded instead of being returned.
        assertEquals(2, again.excludedBySnapshotCount)
    }

    @Test
    fun documentResultsListTheBestMatchingChunks() = runBlocking {
        val repository = MemoryRepository(context, "document-test")
        val document = Memory(title = "Manual", content = "a manual", isDocumentNode = true)
        repository.saveMemory(document)
        // Of the ten chunks, only index 0 and index 2 contain both wifi and setup. The others read
        // chunk 1, chunk 3 and so on.
        val texts = List(10) { "chunk $it" }.toMutableList().apply { this[0] = "setup wifi"; this[2] = "wifi wifi setup" }
        repository.chunkBox.put(texts.mapIndexed { i, text -> DocumentChunk(memoryId = document.id, chunkIndex = i, content = text) })

        // Both chunks match both words, so the lower chunk index comes first.
        val info = buildResultData("wifi setup", listOf(document), null, false, 0, repository, 5).memories.single()
        // Chunk numbers are shown one-based over the total, so indices 0 and 2 out of 10 print as
        // Chunks 1, 3/10.
        assertEquals("Chunks 1, 3/10", info.chunkInfo)
        // chunkIndices keeps the zero-based indices.
        assertEquals(listOf(0, 2), info.chunkIndices)
    }
}
