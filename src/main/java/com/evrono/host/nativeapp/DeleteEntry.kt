/*
 * Deletes an entry's document through deleteDocumentRecursively, and throws IllegalStateException
 * if that call returns false.
 */
package com.evrono.host.nativeapp

import com.evrono.host.nativeapp.NativeTermuxFilesActivity.FileEntry

internal suspend fun deleteEntry(entry: FileEntry) {
    val deleted = deleteDocumentRecursively(entry.document)
    check(deleted) { "Termux 文件提供器未能完整删除该项目。" }
}
