/*
 * Fetches the memory that a source document reference points to, looked up by its uuid.
 */
package com.ai.assistance.operit.provider

import com.ai.assistance.operit.data.model.Memory
import com.ai.assistance.operit.data.repository.MemoryRepository

/**
 * Throws ClassCastException when source is not a DocRef.Memory.
 */
internal suspend fun findSourceMemory(
    repository: MemoryRepository,
    source: MemoryDocumentsProvider.DocRef
): Memory? = repository.findMemoryByUuid((source as MemoryDocumentsProvider.DocRef.Memory).uuid)
