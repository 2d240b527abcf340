package com.ai.assistance.operit.ui.features.chat.webview.workspace

import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.ai.assistance.operit.core.tools.AIToolHandler
import com.ai.assistance.operit.data.model.AITool
import com.ai.assistance.operit.data.model.ToolParameter
import com.ai.assistance.operit.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** One entry of a listed folder, as the list_files tool gives it. */
data class DirectoryEntry(val name: String, val isDirectory: Boolean, val size: Long, val lastModified: String)

/** path/name with one slash between them, for the "/"-rooted paths of a repository. */
fun joinPath(base: String, name: String): String = base.trimEnd('/') + "/" + name

internal fun fileTool(name: String, environment: String?, vararg params: Pair<String, String>) =
        AITool(name, (params.toList() + listOfNotNull(environment?.let { "environment" to it })).map { ToolParameter(it.first, it.second) })

/**
 * Lists path in the current environment (null: the device, "linux", or "repo:<name>") through the
 * list_files tool; on success it becomes the current path. A failure is logged and leaves both.
 */
fun loadDirectory(
        scope: CoroutineScope,
        isLoading: MutableState<Boolean>,
        toolHandler: AIToolHandler,
        currentEnvironment: MutableState<String?>,
        fileList: MutableState<List<DirectoryEntry>>,
        currentPath: MutableState<String>,
        path: String
) {
    scope.launch {
        isLoading.value = true
        val result = toolHandler.executeTool(fileTool("list_files", currentEnvironment.value, "path" to path))
        if (result.success) {
            // Lines after the header read "d|- <size> <date> <time> <name>".
            fileList.value = result.result.toString().lines().drop(1).mapNotNull { line ->
                val parts = line.split(" ", limit = 5).takeIf { it.size == 5 } ?: return@mapNotNull null
                DirectoryEntry(parts[4], parts[0] == "d", parts[1].toLongOrNull() ?: 0L, "${parts[2]} ${parts[3]}")
            }
            currentPath.value = path
        } else {
            AppLogger.e("FileManager", "Could not list $path: ${result.error}")
        }
        isLoading.value = false
    }
}

/** Deletes targetPath (a folder with its contents) through the delete_file tool, then lists the current folder again. */
fun deleteFile(
        scope: CoroutineScope,
        toolHandler: AIToolHandler,
        isLoading: MutableState<Boolean>,
        currentEnvironment: MutableState<String?>,
        currentPath: MutableState<String>,
        fileList: MutableState<List<DirectoryEntry>>,
        targetPath: String
) {
    scope.launch {
        val result = toolHandler.executeTool(
                fileTool("delete_file", currentEnvironment.value, "path" to targetPath, "recursive" to "true"))
        if (!result.success) AppLogger.e("FileManager", "Could not delete $targetPath: ${result.error}")
        loadDirectory(scope, isLoading, toolHandler, currentEnvironment, fileList, currentPath, currentPath.value)
    }
}

@Composable
fun QuickPathChip(path: QuickPathEntry, isSelected: Boolean, onClick: () -> Unit) {
    FilterChip(
            selected = isSelected,
            onClick = onClick,
            label = { Text(path.name) },
            leadingIcon = { Icon(path.icon, contentDescription = null) }
    )
}

/** Opens the chip's path: the "Linux" chip in the "linux" environment, every other one on the device. */
fun createQuickPathAction(
        path: QuickPathEntry,
        currentPath: MutableState<String>,
        currentEnvironment: MutableState<String?>,
        fileList: MutableState<List<DirectoryEntry>>,
        isLoading: MutableState<Boolean>,
        scope: CoroutineScope,
        toolHandler: AIToolHandler
): () -> Unit = {
    currentEnvironment.value = if (path.name == "Linux") "linux" else null
    loadDirectory(scope, isLoading, toolHandler, currentEnvironment, fileList, currentPath, path.path)
}
