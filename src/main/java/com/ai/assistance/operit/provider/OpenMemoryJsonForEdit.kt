/*
 * Loads a memory by the uuid of a Memory document reference and renders it with buildMemoryJson
 * for editing.
 */
package com.ai.assistance.operit.provider

import com.ai.assistance.operit.data.repository.MemoryRepository
import java.io.FileNotFoundException

internal suspend fun MemoryDocumentsProvider.openMemoryJsonForEdit(
    repository: MemoryRepository,
    ref: MemoryDocumentsProvider.DocRef
): String {
    // Same lookup as openMemoryJson: non-Memory refs throw ClassCastException, unknown uuids
    // FileNotFoundException.
    val memory = repository.findMemoryByUuid((ref as MemoryDocumentsProvider.DocRef.Memory).uuid)
        ?: throw FileNotFoundException("Memory not found: ${ref.uuid}")
    // The result is exactly what buildMemoryJson gives, with nothing specific to editing added.
    return buildMemoryJson(memory)
}
