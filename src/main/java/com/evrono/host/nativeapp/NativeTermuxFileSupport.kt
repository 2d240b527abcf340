package com.evrono.host.nativeapp

import androidx.documentfile.provider.DocumentFile
import java.io.InputStream

internal class FileTooLargeException(val limit: Int) : IllegalStateException("文件超过 ${limit / 1024} KiB，无法在此打开。")

/** DocumentFile reports 0 when the size is unknown, so only a known size can be too large. */
internal fun isKnownFileTooLarge(length: Long, limit: Int): Boolean = length > limit

internal fun InputStream.readUtf8TextLimited(limit: Int): String {
    val bytes = readNBytes(limit + 1)
    if (bytes.size > limit) throw FileTooLargeException(limit)
    return bytes.toString(Charsets.UTF_8)
}

/** Deletes the children first, then the document; true only when everything was deleted. */
internal fun deleteDocumentRecursively(document: DocumentFile): Boolean {
    val childrenDeleted = !document.isDirectory ||
        document.listFiles().map { deleteDocumentRecursively(it) }.all { it }
    return childrenDeleted && document.delete()
}
