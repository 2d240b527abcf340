/*
 * Renders the delete entry of a file's context menu. On click it builds the item's full path from
 * currentPath and the item name, then passes that path to deleteFile along with the shared scope,
 * loading, environment, path and list states. It then clears contextMenuExpandedFor to close the
 * menu.
 */
package com.ai.assistance.operit.ui.features.chat.webview.workspace

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.ai.assistance.operit.core.tools.AIToolHandler
import java.io.File

/** Dropdown content for file browser */
@Composable
fun ColumnScope.FileBrowserDropdownContent(
        isSafEnv: Boolean,
        item: DirectoryEntry,
        currentPath: MutableState<String>,
        currentEnvironment: MutableState<String?>,
        fileList: MutableState<List<DirectoryEntry>>,
        isLoading: MutableState<Boolean>,
        toolHandler: AIToolHandler,
        coroutineScope: kotlinx.coroutines.CoroutineScope,
        contextMenuExpandedFor: MutableState<DirectoryEntry?>
) {
    DropdownMenuItem(
            text = { Text("删除") },
            leadingIcon = {
                Icon(Icons.Default.Delete, contentDescription = "删除", tint = Color.Red)
            },
            onClick = {
                val targetPath =
                        if (isSafEnv) {
                            // In a SAF environment the current path and the item name are combined
                            // with joinPath, not java.io.File.
                            joinPath(currentPath.value, item.name)
                        } else {
                            // Outside SAF, java.io.File joins with the platform separator, so
                            // "/sdcard" and "a.txt" give "/sdcard/a.txt".
                            File(currentPath.value, item.name).path
                        }
                deleteFile(
                        coroutineScope,
                        toolHandler,
                        isLoading,
                        currentEnvironment,
                        currentPath,
                        fileList,
                        targetPath
                )
                contextMenuExpandedFor.value = null
            }
    )
}
