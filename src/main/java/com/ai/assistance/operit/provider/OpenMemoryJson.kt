/*
 * Builds a memory document's JSON text by resolving its reference by uuid and handing the memory
 * to buildMemoryJson.
 */
package com.ai.assistance.operit.provider

import com.ai.assistance.operit.data.repository.MemoryRepository
import java.io.FileNotFoundException

internal suspend fun MemoryDocumentsProvider.openMemoryJson(
    repository: MemoryRepository,
    ref: MemoryDocumentsProvider.DocRef
): String {
    // An unknown uuid raises FileNotFoundException, and a reference that is not a Memory fails the
    // cast.
    val memory = repository.findMemoryByUuid((ref as MemoryDocumentsProvider.DocRef.Memory).uuid)
        ?: throw FileNotFoundException("Memory not found: ${ref.uuid}")
    return buildMemoryJson(memory)
}
