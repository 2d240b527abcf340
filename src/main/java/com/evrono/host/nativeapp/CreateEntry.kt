/*
 * Creates a named child directory, or a text/plain file, under a parent document on the IO
 * dispatcher.
 */
package com.evrono.host.nativeapp

import androidx.documentfile.provider.DocumentFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun createEntry(parent: DocumentFile, name: String, directory: Boolean): DocumentFile? =
    withContext(Dispatchers.IO) {
        // A name clash throws IllegalStateException instead of creating anything.
        check(parent.findFile(name) == null) { "同名文件或目录已经存在。" }
        if (directory) {
            parent.createDirectory(name)
        } else {
            parent.createFile("text/plain", name)
        }
    }
