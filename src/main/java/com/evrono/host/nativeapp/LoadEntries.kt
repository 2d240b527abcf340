/*
 * Lists a directory's children on the IO dispatcher and wraps each one as a FileEntry with its
 * name, directory flag and length. It then sorts them with directories first and by
 * case-insensitive name after that.
 */
package com.evrono.host.nativeapp

import androidx.documentfile.provider.DocumentFile
import com.evrono.host.nativeapp.NativeTermuxFilesActivity.FileEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadEntries(directory: DocumentFile): List<FileEntry> = withContext(Dispatchers.IO) {
    directory.listFiles().map { document ->
        FileEntry(
            document,
            document.name ?: "(未命名)",
            document.isDirectory,
            document.length(),
        )
    }.sortedWith(NameTieBreakComparator(DirectoryFirstComparator()))
}
