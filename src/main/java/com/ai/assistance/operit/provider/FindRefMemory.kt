/*
 * Looks up the memory that a document reference points to, using only the reference's uuid.
 */
package com.ai.assistance.operit.provider

import com.ai.assistance.operit.data.model.Memory
import com.ai.assistance.operit.data.repository.MemoryRepository
import com.ai.assistance.operit.provider.MemoryDocumentsProvider.DocRef

internal suspend fun findRefMemory(repo: MemoryRepository, ref: DocRef.Memory): Memory? {
    // The repository result is returned as is, so the caller receives whatever the uuid lookup
    // yields.
    return repo.findMemoryByUuid(ref.uuid)
}
