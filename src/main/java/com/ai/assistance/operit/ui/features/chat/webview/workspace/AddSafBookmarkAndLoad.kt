/*
 * Saves a SAF folder as a named bookmark, switches the environment to that repository, then loads
 * its root listing through loadDirectory.
 */
package com.ai.assistance.operit.ui.features.chat.webview.workspace

import android.net.Uri
import androidx.compose.runtime.MutableState
import com.ai.assistance.operit.core.tools.AIToolHandler
import com.ai.assistance.operit.data.preferences.ApiPreferences

/** Add SAF bookmark and load directory */
internal suspend fun addSafBookmarkAndLoad(
        apiPreferences: ApiPreferences,
        uri: Uri,
        name: String,
        currentEnvironment: MutableState<String?>,
        coroutineScope: kotlinx.coroutines.CoroutineScope,
        isLoading: MutableState<Boolean>,
        toolHandler: AIToolHandler,
        fileList: MutableState<List<DirectoryEntry>>,
        currentPath: MutableState<String>
) {
    apiPreferences.addSafBookmark(uri.toString(), name)
    // The environment key is "repo:" plus the bookmark name, so name "docs" gives "repo:docs"; it
    // is set before loadDirectory runs.
    currentEnvironment.value = "repo:$name"
    // The listing always starts at "/", whatever currentPath held before.
    loadDirectory(coroutineScope, isLoading, toolHandler, currentEnvironment, fileList, currentPath, "/")
}
