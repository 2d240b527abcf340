package com.ai.assistance.operit.provider

import com.ai.assistance.operit.data.model.Memory
import com.ai.assistance.operit.data.repository.MemoryRepository

/**
 * Nothing is filtered or sorted here; callers get the repository's order.
 */
internal suspend fun loadAllMemories(repository: MemoryRepository): List<Memory> {
    // "*" matches every memory; the second argument is passed explicitly as null
    return repository.searchMemories("*", null)
}
