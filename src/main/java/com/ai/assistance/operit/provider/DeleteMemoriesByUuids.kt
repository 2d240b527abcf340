/*
 * Deletes the memories with the given uuids in one repository call and returns its result.
 */
package com.ai.assistance.operit.provider

import com.ai.assistance.operit.data.repository.MemoryRepository

internal suspend fun deleteMemoriesByUuids(repo: MemoryRepository, uuids: Set<String>): Boolean {
    return repo.deleteMemoriesByUuids(uuids)
}
