/*
 * Rewrites the folder paths of stored memories in one batch, matching on normalized paths only,
 * and returns false if either path fails to normalize or the lookup or save throws.
 */
package com.ai.assistance.operit.data.repository

import com.ai.assistance.operit.data.model.Memory
import com.ai.assistance.operit.util.AppLogger

// Moves every memory in the old folder and its subfolders under the new folder path.
internal fun MemoryRepository.renameFolderEntries(oldPath: String, newPath: String): Boolean {
    val normalizedOldPath = MemoryRepository.normalizeFolderPath(oldPath) ?: return false
    val normalizedNewPath = MemoryRepository.normalizeFolderPath(newPath) ?: return false
    // Equal normalized paths leave nothing to move, which is reported as success.
    if (normalizedOldPath == normalizedNewPath) return true

    return try {
        val memoriesToUpdate = memoryBox.all.filter {
            val path = MemoryRepository.normalizeFolderPath(it.folderPath)
            // The trailing slash keeps a sibling such as a/bc out when a/b is renamed.
            path != null && (path == normalizedOldPath || path.startsWith("$normalizedOldPath/"))
        }

        memoriesToUpdate.forEach { memory: Memory ->
            val current = MemoryRepository.normalizeFolderPath(memory.folderPath) ?: return@forEach
            memory.folderPath = when {
                current == normalizedOldPath -> normalizedNewPath
                else -> normalizedNewPath + current.removePrefix(normalizedOldPath)
            }
        }

        // The changes are saved in one put, after every path has been rewritten.
        memoryBox.put(memoriesToUpdate)
        true
    } catch (e: Exception) {
        AppLogger.e("MemoryRepo", "Failed to rename folder", e)
        false
    }
}
