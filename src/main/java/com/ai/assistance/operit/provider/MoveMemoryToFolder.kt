/*
 * Moves a memory to a new folder through updateMemory, passing its own title, content, type,
 * source, credibility and importance back unchanged with the new path.
 */
package com.ai.assistance.operit.provider

import com.ai.assistance.operit.data.model.Memory
import com.ai.assistance.operit.data.repository.MemoryRepository

internal suspend fun moveMemoryToFolder(
    repository: MemoryRepository,
    memory: Memory,
    newFolderPath: String
): Memory? = repository.updateMemory(
    memory,
    memory.title,
    memory.content,
    memory.contentType,
    memory.source,
    memory.credibility,
    memory.importance,
    newFolderPath,
    null
)
