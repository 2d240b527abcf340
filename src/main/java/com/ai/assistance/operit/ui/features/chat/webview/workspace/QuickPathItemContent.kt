/*
 * Shows one quick-path chip, highlighted when the current location falls under that entry's path.
 * Its click is wired to an action built by createQuickPathAction.
 */
package com.ai.assistance.operit.ui.features.chat.webview.workspace

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.ai.assistance.operit.core.tools.AIToolHandler

/** 快速路径项内容 */
@Composable
internal fun LazyItemScope.QuickPathItemContent(
        path: QuickPathEntry,
        currentPath: MutableState<String>,
        currentEnvironment: MutableState<String?>,
        fileList: MutableState<List<DirectoryEntry>>,
        isLoading: MutableState<Boolean>,
        toolHandler: AIToolHandler,
        coroutineScope: kotlinx.coroutines.CoroutineScope
) {
    // The entry named "Linux" is selected only in the "linux" environment. Every other entry is
    // selected only when the environment is null, so no entry highlights while a "repo:"
    // environment is active.
    val isSelected =
            when (path.name) {
                "Linux" -> {
                    // This is a plain prefix match, so path "/home" also matches "/home/user" and
                    // "/homework".
                    currentEnvironment.value == "linux" && currentPath.value.startsWith(path.path)
                }
                else -> (currentEnvironment.value == null && currentPath.value.startsWith(path.path))
            }

    QuickPathChip(
            path = path,
            isSelected = isSelected,
            onClick =
                    remember(path, coroutineScope, toolHandler) {
                        // The action is cached per path, scope and handler only; the state holders
                        // passed here are not remember keys.
                        createQuickPathAction(
                                path,
                                currentPath,
                                currentEnvironment,
                                fileList,
                                isLoading,
                                coroutineScope,
                                toolHandler
                        )
                    }
    )
}
