package com.ai.assistance.operit.provider

import com.ai.assistance.operit.data.repository.MemoryRepository

internal suspend fun findDocumentMemory(repo: MemoryRepository, ref: MemoryDocumentsProvider.DocRef): com.ai.assistance.operit.data.model.Memory? {
    // Null means no such uuid; other ref kinds make the cast throw.
    val uuid = (ref as MemoryDocumentsProvider.DocRef.Memory).uuid
    return repo.findMemoryByUuid(uuid)
}
