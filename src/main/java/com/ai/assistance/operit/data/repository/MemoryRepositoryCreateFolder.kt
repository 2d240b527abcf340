/*
 * Creates a folder by saving a placeholder memory with localized title and content under the
 * normalized path. A folder counts as existing once any memory carries that path, and then it
 * returns true without writing. Otherwise it attaches an embedding when one is produced, stores
 * the memory, then indexes it. Any exception is logged and yields false.
 */
package com.ai.assistance.operit.data.repository

import com.ai.assistance.operit.R
import com.ai.assistance.operit.data.model.Memory
import com.ai.assistance.operit.util.AppLogger
import java.util.UUID

internal suspend fun MemoryRepository.createFolderInternal(folderPath: String): Boolean {
    return try {
        // A null from normalization marks an unusable path, so nothing is created.
        val normalizedFolderPath = MemoryRepository.normalizeFolderPath(folderPath) ?: return false
        val folderExists =
            memoryBox.all.any { MemoryRepository.normalizeFolderPath(it.folderPath) == normalizedFolderPath }
        if (folderExists) return true

        val title = context.getString(R.string.memory_repository_folder_description_title)
        val content =
            context.getString(
                R.string.memory_repository_folder_description_content,
                normalizedFolderPath
            )
        val memory =
            Memory(
                uuid = UUID.randomUUID().toString(),
                title = title,
                content = content,
                folderPath = normalizedFolderPath
            )
        val cloudConfig = searchSettingsPreferences.loadCloudEmbedding()
        generateEmbedding(memory.content, cloudConfig)?.let { embedding ->
            memory.embedding = embedding
        }
        memoryBox.put(memory)
        addMemoryToIndexInternal(memory)
        true
    } catch (e: Exception) {
        AppLogger.e("MemoryRepo", "Failed to create folder", e)
        false
    }
}
