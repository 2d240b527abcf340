/*
 * Wraps the edit action as a no-argument function that marks one chat history as the chat to edit.
 */
package com.ai.assistance.operit.ui.features.chat.components

import androidx.compose.runtime.MutableState

import com.ai.assistance.operit.data.model.ChatHistory

internal class EditActionHandler(
    private val item: HistoryListItem,
    private val chatToEdit: MutableState<ChatHistory?>
) : () -> Unit {
    override fun invoke() {
        // This works only for HistoryListItem.Item; any other subtype makes the cast throw.
        chatToEdit.value = (item as HistoryListItem.Item).history
    }
}
