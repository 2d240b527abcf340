package com.ai.assistance.operit.core.tools.defaultTool.standard

import com.ai.assistance.operit.data.model.DocumentChunk
import com.ai.assistance.operit.data.model.Memory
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
    fun documentResultsListTheBestMatchingChunks() = runBlocking {
        val repository = MemoryRepository(context, "document-test")
        val document = Memory(title = "Manual", content = "a manual", isDocumentNode = true)
        repository.saveMemory(document)
        val texts = List(10) { "chunk $it" }.toMutableList().apply { this[0] = "setup wifi"; this[2] = "wifi wifi setup" }
        repository.chunkBox.put(texts.mapIndexed { i, text -> DocumentChunk(memoryId = document.id, chunkIndex = i, content = text) })

        // Both chunks match both words, so the lower chunk index comes first.
        val info = buildResultData("wifi setup", listOf(document), null, false, 0, repository, 5).memories.single()
        assertEquals("Chunks 1, 3/10", info.chunkInfo)
        assertEquals(listOf(0, 2), info.chunkIndices)
    }
}
