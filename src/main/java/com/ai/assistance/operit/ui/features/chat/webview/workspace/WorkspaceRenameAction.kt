/*
 * Runs a workspace rename submitted from a dialog and writes the outcome back into that dialog's
 * Compose state.
 */
package com.ai.assistance.operit.ui.features.chat.webview.workspace

import android.content.Context

import androidx.compose.runtime.MutableState

import com.ai.assistance.operit.R
import com.ai.assistance.operit.data.model.ChatHistory
import com.ai.assistance.operit.ui.features.chat.viewmodel.ChatViewModel
import com.ai.assistance.operit.ui.features.chat.viewmodel.renameWorkspace

internal suspend fun renameWorkspaceFromDialog(
    model: ChatViewModel,
    history: ChatHistory,
    renameWorkspaceInput: MutableState<String>,
    context: Context,
    showRenameWorkspaceDialog: MutableState<Boolean>,
    renameWorkspaceError: MutableState<String?>,
    isRenamingWorkspace: MutableState<Boolean>
) {
    // runCatching sends any exception from the rename into the failure branch. There the dialog
    // shows the exception message, or a generic string when it has none, instead of the error
    // propagating.
    runCatching {
        model.renameWorkspace(history.id, renameWorkspaceInput.value)
    }.onSuccess { result ->
        model.showToast(
            context.getString(R.string.workspace_rename_success, result.workspaceName)
        )
        // On success the dialog closes and any earlier error is cleared; on failure the dialog
        // stays open.
        showRenameWorkspaceDialog.value = false
        renameWorkspaceError.value = null
    }.onFailure { error ->
        renameWorkspaceError.value =
            error.message ?: context.getString(R.string.workspace_rename_failed)
    }
    // The busy flag is reset on both paths, after the result has been handled.
    isRenamingWorkspace.value = false
}
