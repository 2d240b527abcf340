/*
 * Tests MemoryRepository on the profile "repo-test": tag handling and links when memories are
 * created and deleted, and creating, renaming and deleting folders. The assertions read the
 * repository's boxes directly to count what is stored.
 */
package com.ai.assistance.operit.data.repository

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MemoryRepositoryTest {
    private val repository = MemoryRepository(RuntimeEnvironment.getApplication(), "repo-test")

    @Test
    fun createsMemoriesWithSharedTagsAndDropsTheLinksOfADeletedMemory() = runBlocking {
        // Tags are trimmed, blanks dropped and duplicates merged, so " a ", "a", "" and "b" become
        // a and b. The second memory reuses a, which leaves two tags in total.
        val first = repository.createMemory("Kotlin coroutines", "structured concurrency", tags = listOf(" a ", "a", "", "b"))
        val second = repository.createMemory("Java threads", "kotlin interop", tags = listOf("a"))
        assertEquals(listOf("a", "b"), repository.findMemoryByUuid(first.uuid)!!.tags.map { it.name })
        assertEquals(2, repository.tagBox.count())

        repository.linkMemories(first, second, "related", 0.8f)
        val link = repository.linkBox.all.single()
        assertEquals(first.uuid, link.source.target.uuid)
        assertEquals(second.uuid, link.target.target.uuid)

        // Deleting a memory also removes the links it takes part in.
        assertTrue(repository.deleteMemory(first.id))
        assertTrue(repository.linkBox.isEmpty)
    }

    @Test
    fun renamesAndDeletesFolders() = runBlocking {
        assertTrue(repository.createFolder("a/b"))
        // Spaces around the name and the slash are trimmed, so this names the same folder. It
        // still succeeds, and the box holds one entry after both calls.
        assertTrue(repository.createFolder(" a / b "))
        assertEquals(1, repository.memoryBox.count())
        val nested = repository.createMemory("n", "n", folderPath = "a/b/c")
        val sibling = repository.createMemory("s", "s", folderPath = "a/bc")

        // Renaming a/b to x moves a/b/c to x/c but leaves a/bc alone, so only whole path segments
        // match.
        assertTrue(repository.renameFolder("a/b", "x"))
        assertEquals("x/c", repository.findMemoryByUuid(nested.uuid)!!.folderPath)
        assertEquals("a/bc", repository.findMemoryByUuid(sibling.uuid)!!.folderPath)

        // Deleting x/c reports 1 and keeps the memory, now with no folder.
        assertEquals(1, repository.deleteFolder("x/c"))
        assertNull(repository.findMemoryByUuid(nested.uuid)!!.folderPath)
    }
}
