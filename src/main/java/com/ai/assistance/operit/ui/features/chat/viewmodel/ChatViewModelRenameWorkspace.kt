package com.ai.assistance.operit.ui.features.chat.viewmodel

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/** A renamed workspace: its new folder and name. */
data class WorkspaceRenameResult(val workspacePath: String, val workspaceName: String)

/** Renames the folder of the chat's workspace to [newName] and binds the chat to it; throws when that fails. */
suspend fun ChatViewModel.renameWorkspace(chatId: String, newName: String): WorkspaceRenameResult {
    val manager = chatHistoryDelegate.chatHistoryManager
    val chat = manager.chatHistoriesFlow.first().find { it.id == chatId }
    val workspace = File(chat?.workspace ?: error("The chat has no workspace"))
    val renamed = File(workspace.parentFile, newName.trim())
    withContext(Dispatchers.IO) {
        check(!renamed.exists() && workspace.renameTo(renamed)) { "Could not rename ${workspace.name} to ${renamed.name}" }
    }
    manager.updateChatWorkspace(chatId, renamed.path)
    return WorkspaceRenameResult(renamed.path, renamed.name)
}
