package com.ai.assistance.operit.provider

import com.ai.assistance.operit.data.repository.MemoryRepository

internal suspend fun findMemoryToDelete(repo: MemoryRepository, ref: MemoryDocumentsProvider.DocRef): com.ai.assistance.operit.data.model.Memory? {
    // The cast throws ClassCastException unless ref is DocRef.Memory.
    val uuid = (ref as MemoryDocumentsProvider.DocRef.Memory).uuid
    return repo.findMemoryByUuid(uuid)
}
