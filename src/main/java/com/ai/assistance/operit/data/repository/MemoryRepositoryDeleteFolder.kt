/*
 * Deletes a memory folder by clearing the folder of each memory in it and saving that memory back,
 * so nothing is removed from the box. Returns how many memories became uncategorized.
 */
package com.ai.assistance.operit.data.repository

import com.ai.assistance.operit.R
import com.ai.assistance.operit.util.AppLogger

internal suspend fun MemoryRepository.deleteFolderInternal(folderPath: String): Int {
    val normalizedTarget = MemoryRepository.normalizeFolderPath(folderPath)
    // An unnormalizable path or the uncategorized label selects memories whose folder already
    // normalizes to null.
    val memories =
        if (normalizedTarget != null &&
            folderPath != context.getString(R.string.memory_uncategorized)
        ) {
            // Compares normalized forms, so " a / b " matches a memory stored as "a/b". Subfolders
            // such as "a/b/c" do not match "a/b" and keep their folder.
            memoryBox.all.filter { MemoryRepository.normalizeFolderPath(it.folderPath) == normalizedTarget }
        } else {
            memoryBox.all.filter { MemoryRepository.normalizeFolderPath(it.folderPath) == null }
        }
    // 只清理文件夹信息
    memories.forEach {
        it.folderPath = null
        memoryBox.put(it)
    }
    AppLogger.d("MemoryRepo", "Deleted folder '$folderPath', moved ${memories.size} memories to uncategorized")
    return memories.size
}
