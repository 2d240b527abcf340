package com.ai.assistance.operit.data.repository

import android.content.Context
import com.ai.assistance.operit.data.model.DocumentChunk
import com.ai.assistance.operit.data.model.DocumentChunk_
import com.ai.assistance.operit.data.model.Memory
import com.ai.assistance.operit.data.model.MemoryLink
import com.ai.assistance.operit.data.model.MemoryTag
import com.ai.assistance.operit.data.model.MemoryTag_
import com.ai.assistance.operit.data.model.Memory_
import com.ai.assistance.operit.data.model.MyObjectBox
import io.objectbox.Box
import io.objectbox.BoxStore
import io.objectbox.query.QueryBuilder
import java.io.File
import java.util.Date

/** The memory store of one preference profile, kept in its own ObjectBox store under filesDir. */
class MemoryRepository(val context: Context, profileId: String) {
    private val store = openStore(File(context.filesDir, "objectbox/memory_$profileId"))
    internal val memoryBox: Box<Memory> = store.boxFor(Memory::class.java)
    internal val tagBox: Box<MemoryTag> = store.boxFor(MemoryTag::class.java)
    internal val linkBox: Box<MemoryLink> = store.boxFor(MemoryLink::class.java)
    internal val chunkBox: Box<DocumentChunk> = store.boxFor(DocumentChunk::class.java)
    internal val searchSettingsPreferences = MemorySearchSettings()

    /** Search settings of the memory store; no cloud embedding service can be set up here. */
    class MemorySearchSettings {
        class CloudEmbeddingConfig(val enabled: Boolean = false)

        fun loadCloudEmbedding() = CloudEmbeddingConfig()
    }

    /** A memory with its lexical match score; ties rank by importance, then by recent update. */
    class TitleMatchCandidate(val memory: Memory, val score: Float)

    /** Stand-in: an embedding needs the cloud endpoint, which is never enabled, so there is none. */
    internal fun generateEmbedding(text: String, cloudConfig: MemorySearchSettings.CloudEmbeddingConfig): FloatArray? = null

    /** Search scans the box itself, so there is no separate index to add the memory to. */
    internal fun addMemoryToIndexInternal(memory: Memory) = Unit

    suspend fun saveMemory(memory: Memory): Long {
        memory.updatedAt = Date()
        val id = memoryBox.put(memory)
        addMemoryToIndexInternal(memory)
        return id
    }

    suspend fun createMemory(
        title: String,
        content: String,
        contentType: String = "text/plain",
        source: String = "user",
        folderPath: String = "",
        tags: List<String>? = null
    ): Memory = createMemoryInternal(tags, title, content, contentType, source, folderPath)

    suspend fun updateMemory(
        memory: Memory,
        newTitle: String,
        newContent: String,
        newContentType: String,
        newSource: String,
        newCredibility: Float,
        newImportance: Float,
        newFolderPath: String?,
        newTags: List<String>?
    ): Memory {
        if (newContent != memory.content) {
            memory.content = newContent
            memory.embedding = generateEmbedding(newContent, searchSettingsPreferences.loadCloudEmbedding())
        }
        memory.title = newTitle
        memory.contentType = newContentType
        memory.source = newSource
        memory.credibility = newCredibility
        memory.importance = newImportance
        memory.folderPath = normalizeFolderPath(newFolderPath)
        if (newTags != null) {
            memory.tags.clear()
            newTags.mapNotNull { it.trim().takeIf(String::isNotEmpty) }.distinct().forEach { name ->
                memory.tags.add(
                    tagBox.query(MemoryTag_.name.equal(name, QueryBuilder.StringOrder.CASE_SENSITIVE)).build().findFirst()
                        ?: MemoryTag(name = name)
                )
            }
        }
        saveMemory(memory)
        return memory
    }

    suspend fun findMemoryByUuid(uuid: String): Memory? =
        memoryBox.query(Memory_.uuid.equal(uuid, QueryBuilder.StringOrder.CASE_SENSITIVE)).build().findFirst()

    /** "*" lists every memory (of the folder, when one is given); otherwise the ranked lexical matches. */
    suspend fun searchMemories(query: String, folderPath: String? = null): List<Memory> {
        val folder = normalizeFolderPath(folderPath)
        val memories = memoryBox.all.filter { folder == null || normalizeFolderPath(it.folderPath) == folder }
        if (query.trim() == "*") return memories
        val tokens = tokenize(query)
        // A token in the title weighs twice one in the content.
        return memories
            .map { memory ->
                TitleMatchCandidate(memory, tokens.sumOf { token ->
                    (if (memory.title.lowercase().contains(token)) 2 else 0) +
                        (if (memory.content.lowercase().contains(token)) 1 else 0)
                }.toFloat())
            }
            .filter { it.score > 0f }
            .sortedWith(TitleUpdatedAtDescendingComparator(TitleImportanceDescendingComparator(compareByDescending { it.score })))
            .map { it.memory }
    }

    /** Links two memories with a typed, weighted edge. */
    suspend fun linkMemories(source: Memory, target: Memory, type: String, weight: Float = 1.0f, description: String = ""): MemoryLink {
        val link = MemoryLink(type = type, weight = weight, description = description)
        link.source.target = source
        link.target.target = target
        linkBox.put(link)
        return link
    }

    suspend fun deleteMemory(id: Long): Boolean {
        chunkBox.query(DocumentChunk_.memoryId.equal(id)).build().remove()
        linkBox.remove(linkBox.all.filter { it.source.targetId == id || it.target.targetId == id })
        return memoryBox.remove(id)
    }

    suspend fun deleteMemoriesByUuids(uuids: Set<String>): Boolean {
        val memories = memoryBox.all.filter { it.uuid in uuids }
        memories.forEach { deleteMemory(it.id) }
        return memories.isNotEmpty()
    }

    suspend fun createFolder(path: String): Boolean = createFolderInternal(path)

    suspend fun renameFolder(oldPath: String, newPath: String): Boolean = renameFolderEntries(oldPath, newPath)

    suspend fun deleteFolder(path: String): Int = deleteFolderInternal(path)

    /** The chunks of a document memory that match the query, best first, then by chunk order. */
    suspend fun searchChunksInDocument(memoryId: Long, query: String, limit: Int): List<DocumentChunk> {
        val wildcard = query.trim() == "*"
        val tokens = tokenize(query)
        return chunksOf(memoryId)
            .map { chunk -> chunk to if (wildcard) 1f else tokens.count { chunk.content.lowercase().contains(it) }.toFloat() }
            .filter { it.second > 0f }
            .sortedWith(ChunkIndexAscendingComparator(SearchChunkPairScoreComparator()))
            .take(limit)
            .map { it.first }
    }

    suspend fun getTotalChunkCount(memoryId: Long): Int = chunksOf(memoryId).size

    private fun chunksOf(memoryId: Long): List<DocumentChunk> =
        chunkBox.query(DocumentChunk_.memoryId.equal(memoryId)).build().find()

    private fun tokenize(query: String): List<String> =
        query.lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }.distinct()

    companion object {
        private val stores = HashMap<String, BoxStore>()

        @Synchronized
        private fun openStore(directory: File): BoxStore =
            stores.getOrPut(directory.absolutePath) { MyObjectBox.builder().directory(directory).build() }

        /** Closes every open memory store, e.g. before a backup replaces their files. */
        @Synchronized
        fun closeAllStores() {
            stores.values.forEach { it.close() }
            stores.clear()
        }

        /** Trims each segment and drops empty ones; null when nothing is left (uncategorized). */
        fun normalizeFolderPath(path: String?): String? =
            path?.split('/')?.map { it.trim() }?.filter { it.isNotEmpty() }?.joinToString("/")?.ifEmpty { null }
    }
}
