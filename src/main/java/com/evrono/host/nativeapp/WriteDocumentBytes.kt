/*
 * Writes the given bytes to a document's URI opened in "w" mode on the IO dispatcher, closing the
 * stream afterwards.
 */
package com.evrono.host.nativeapp

import androidx.documentfile.provider.DocumentFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun writeDocumentBytes(activity: NativeTermuxFilesActivity, document: DocumentFile, bytes: ByteArray) {
    withContext(Dispatchers.IO) {
        // A null stream throws IllegalArgumentException, so the write is never silently skipped.
        activity.contentResolver.openOutputStream(document.uri, "w")?.use { output ->
            output.write(bytes)
        } ?: throw IllegalArgumentException("无法打开文件进行写入。")
    }
}
