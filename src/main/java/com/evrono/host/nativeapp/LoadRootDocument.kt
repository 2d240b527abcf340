/*
 * Returns the persisted tree root only if it is a readable directory that exists, or null if no
 * URI is stored or a check fails.
 */
package com.evrono.host.nativeapp

import androidx.documentfile.provider.DocumentFile

internal suspend fun loadRootDocument(activity: NativeTermuxFilesActivity): DocumentFile? {
    val uri = activity.repository.persistedTreeUri() ?: return null
    val root = DocumentFile.fromTreeUri(activity.applicationContext, uri)
    return root?.takeIf { it.exists() && it.isDirectory && it.canRead() }
}
