/*
 * Renames a memory folder by passing the directory reference's current path and the new path to
 * the repository.
 */
package com.ai.assistance.operit.provider

import com.ai.assistance.operit.data.repository.MemoryRepository
import com.ai.assistance.operit.provider.MemoryDocumentsProvider.DocRef

internal suspend fun renameFolder(repo: MemoryRepository, ref: DocRef.Directory, newPath: String): Boolean {
    // The Boolean from the repository is returned unchanged to the caller.
    return repo.renameFolder(ref.path, newPath)
}
