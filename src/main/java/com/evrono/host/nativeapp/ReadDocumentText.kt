/*
 * Reads a document's text as UTF-8 on the IO dispatcher and applies a limit of 524288 twice: once
 * to its reported length and once while reading.
 */
package com.evrono.host.nativeapp

import androidx.documentfile.provider.DocumentFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun readDocumentText(document: DocumentFile, activity: NativeTermuxFilesActivity): String =
    withContext(Dispatchers.IO) {
        if (isKnownFileTooLarge(document.length(), 524288)) {
            throw FileTooLargeException(524288)
        }
        // A null stream from the content resolver becomes IllegalArgumentException.
        activity.contentResolver.openInputStream(document.uri)?.use { input ->
            input.readUtf8TextLimited(524288)
        } ?: throw IllegalArgumentException("无法打开文件。")
    }
