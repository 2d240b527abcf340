/*
 * Changes only a memory's name by passing the repository update every other field copied from the
 * existing memory.
 */
package com.ai.assistance.operit.provider

import com.ai.assistance.operit.data.model.Memory
import com.ai.assistance.operit.data.repository.MemoryRepository

/**
 * Content, content type, source, credibility, importance and folder path are all passed as they
 * are, so only the name differs, and the repository's returned memory is passed back.
 */
internal suspend fun renameMemory(repo: MemoryRepository, memory: Memory, newName: String): Memory {
    return repo.updateMemory(
        memory,
        newName,
        memory.content,
        memory.contentType,
        memory.source,
        memory.credibility,
        memory.importance,
        memory.folderPath,
        null,
    )
}
