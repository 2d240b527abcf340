package com.ai.assistance.operit.provider

import com.ai.assistance.operit.data.repository.MemoryRepository

/**
 * Creates a folder at the given path through the repository and returns its success flag.
 */
internal suspend fun createMemoryFolder(repo: MemoryRepository, newFolderPath: String): Boolean {
    return repo.createFolder(newFolderPath)
}
