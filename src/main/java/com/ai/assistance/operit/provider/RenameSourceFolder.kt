/*
 * Renames the folder behind a directory reference to newPath and returns the repository's Boolean
 * result.
 */
package com.ai.assistance.operit.provider

import com.ai.assistance.operit.data.repository.MemoryRepository

/**
 * source must be a DocRef.Directory, or the cast throws.
 */
internal suspend fun renameSourceFolder(
    repository: MemoryRepository,
    source: MemoryDocumentsProvider.DocRef,
    newPath: String
): Boolean = repository.renameFolder((source as MemoryDocumentsProvider.DocRef.Directory).path, newPath)
