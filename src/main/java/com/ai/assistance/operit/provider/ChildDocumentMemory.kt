/*
 * Resolves a child document reference to its stored memory by uuid.
 */
package com.ai.assistance.operit.provider

import com.ai.assistance.operit.data.model.Memory
import com.ai.assistance.operit.data.repository.MemoryRepository

/**
 * Precondition: child is a DocRef.Memory, or the cast throws ClassCastException.
 */
internal suspend fun findChildDocumentMemory(
    repository: MemoryRepository,
    child: MemoryDocumentsProvider.DocRef
): Memory? = repository.findMemoryByUuid((child as MemoryDocumentsProvider.DocRef.Memory).uuid)
