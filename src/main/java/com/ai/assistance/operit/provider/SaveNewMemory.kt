/*
 * Stores a new memory through the repository and returns the repository's Long result unchanged.
 */
package com.ai.assistance.operit.provider

import com.ai.assistance.operit.data.model.Memory
import com.ai.assistance.operit.data.repository.MemoryRepository

internal suspend fun saveNewMemory(repo: MemoryRepository, memory: Memory): Long {
    return repo.saveMemory(memory)
}
