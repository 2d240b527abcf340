/*
 * Lets the user search a chat's messages and jump to one. Each change of the query reloads
 * previews from `ChatHistoryManager`. Each preview is paired with its position in the in-memory
 * `chatHistory`, found by matching timestamps. A tap hands the message's timestamp to `onPick`.
 */
package com.ai.assistance.operit.ui.features.chat.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ai.assistance.operit.R
import com.ai.assistance.operit.data.model.ChatMessage
import com.ai.assistance.operit.data.repository.ChatHistoryManager

/** The chat's message locator: its latest messages, or those matching the search; [onPick] gets the chosen one's timestamp. */
@Composable
fun ChatMessageLocatorDialog(
    manager: ChatHistoryManager,
    chatId: String,
    chatHistory: List<ChatMessage>,
    onPick: (Long) -> Unit,
    onDismiss: () -> Unit
) {
    // An empty query is passed to the manager unchanged.
    val query = remember { mutableStateOf("") }
    val entries = remember { mutableStateOf(emptyList<ChatMessageLocatorEntry>()) }
    // A new chat id or keystroke restarts the effect, cancelling a load that is still suspended,
    // so an older result does not overwrite a newer one.
    LaunchedEffect(chatId, query.value) {
        // The index is the first message with an equal timestamp. With no match it is -1 and shows
        // as "#0"; a match at index 4 shows as "#5".
        entries.value = manager.loadChatMessageLocatorPreviews(chatId, query.value)
            .map { preview -> ChatMessageLocatorEntry(chatHistory.indexOfFirst { it.timestamp == preview.timestamp }, preview) }
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onDismiss) { Text(stringResource(R.string.close)) } },
        title = { Text(stringResource(R.string.chat_message_locator)) },
        text = {
            Column {
                OutlinedTextField(query.value, { query.value = it }, Modifier.fillMaxWidth(), placeholder = { Text(stringResource(R.string.search)) }, singleLine = true)
                LazyColumn(Modifier.heightIn(max = 360.dp)) {
                    // The tap sends the timestamp, not the list index.
                    items(entries.value) { entry ->
                        Text(
                            "#${entry.index + 1} ${entry.preview.sender}: ${entry.preview.preview}",
                            Modifier.fillMaxWidth().clickable { onPick(entry.preview.timestamp) }.padding(8.dp),
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }
        }
    )
}
