/*
 * Renames an entry's document within its parent, refusing a name already taken there. It throws
 * IllegalStateException when the provider's rename returns false.
 */
package com.evrono.host.nativeapp

import androidx.documentfile.provider.DocumentFile
import com.evrono.host.nativeapp.NativeTermuxFilesActivity.FileEntry

internal suspend fun renameEntry(parent: DocumentFile, newName: String, entry: FileEntry) {
    check(parent.findFile(newName) == null) { "同名文件或目录已经存在。" }
    val renamed = entry.document.renameTo(newName)
    check(renamed) { "Termux 文件提供器拒绝了重命名操作。" }
}
