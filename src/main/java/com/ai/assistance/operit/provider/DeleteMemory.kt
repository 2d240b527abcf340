/*
 * Deletes a memory by its id, not its uuid, and returns the repository's result.
 */
package com.ai.assistance.operit.provider

import com.ai.assistance.operit.data.repository.MemoryRepository

internal suspend fun deleteMemory(repo: MemoryRepository, memory: com.ai.assistance.operit.data.model.Memory): Boolean {
    return repo.deleteMemory(memory.id)
}
