/*
 * Draws one entry of the chat history selector: a drag handle tied to the reorderable list scope,
 * the chat title, an optional line naming its parent chat, and markers for streaming, pinned and
 * locked chats. A tap passes the chat id to onSelectChat. A long press writes the chat into the
 * shared chatItemActionTarget state for other code to read. The full chatHistories list is passed
 * in only so the parent chat's title can be found by id.
 */
package com.ai.assistance.operit.ui.features.chat.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountTree
import androidx.compose.material.icons.filled.DragHandle
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ai.assistance.operit.R
import com.ai.assistance.operit.data.model.ChatHistory
import sh.calvin.reorderable.ReorderableCollectionItemScope

/**
 * The caller must pass a HistoryListItem.Item. Any other variant fails the cast below with a
 * ClassCastException during composition.
 */
@Composable
internal fun ChatHistorySelectorItemContent(
        item: HistoryListItem,
        ungroupedText: String,
        onSelectChat: (String) -> Unit,
        chatItemActionTarget: MutableState<ChatHistory?>,
        scope: ReorderableCollectionItemScope,
        activeStreamingChatIds: Set<String>,
        contentColor: Color,
        chatHistories: List<ChatHistory>
) {
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            // After this cast, Kotlin smart-casts the item parameter to Item, which is why the
            // gesture lambdas below can read item.history directly.
            val historyItem = item as HistoryListItem.Item
            val history = historyItem.history
            // Only the first 20 characters go into the accessibility label, so a 35-character
            // title adds just its first 20. The visible Text below still shows the whole title,
            // ellipsized to one line.
            val historyTitlePreview = history.title.take(20)
            // A chat with a null group is labelled with the ungroupedText string supplied by the
            // caller.
            val historyGroupName = history.group ?: ungroupedText

            // Item main content with actions
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp)
                    .semantics {
                        contentDescription = "Chat history item: $historyTitlePreview, Group: $historyGroupName"
                    }
                    .pointerInput(item, onSelectChat) {
                        // Long press and tap are exclusive here. A long press only sets the action
                        // target and does not select the chat.
                        detectTapGestures(
                            onLongPress = {
                                chatItemActionTarget.value = item.history
                            },
                            onTap = { onSelectChat(item.history.id) }
                        )
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                val dragText = stringResource(R.string.drag_item, history.title)
                // onClick is empty because the button serves only as the drag handle.
                // draggableHandle is an extension inside ReorderableCollectionItemScope, so it has
                // to be called within with(scope).
                IconButton(
                    onClick = {},
                    modifier = with(scope) {
                        Modifier.draggableHandle().semantics {
                            contentDescription = dragText
                        }
                    }
                ) {
                    // The icon has no description of its own because the handle's semantics
                    // already carries dragText.
                    Icon(
                        imageVector = Icons.Default.DragHandle,
                        contentDescription = null,
                        tint = contentColor,
                        modifier = Modifier.size(24.dp)
                    )
                }
                Spacer(Modifier.width(8.dp))
                // With weight(1f), the title column takes all the space left over, which keeps the
                // status markers at the end of the row. The traversal group makes screen readers
                // read the title and the parent line together.
                Column(
                    modifier = Modifier.weight(1f).semantics { isTraversalGroup = true },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = history.title,
                        color = contentColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    
                    // 显示父聊天信息
                    if (history.parentChatId != null) {
                        // This is a linear search through chatHistories each time the item
                        // composes. If the parent id is not in the list, no parent line is drawn.
                        val parentChat = chatHistories.find { h -> h.id == history.parentChatId }
                        if (parentChat != null) {
                            Spacer(Modifier.height(2.dp))
                            Row(
                                modifier = Modifier.semantics { isTraversalGroup = true },
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Icon(
                                    imageVector = Icons.Default.AccountTree,
                                    contentDescription = null,
                                    modifier = Modifier.size(14.dp),
                                    tint = contentColor.copy(alpha = 0.6f)
                                )
                                Spacer(Modifier.width(4.dp))
                                Text(
                                    text = parentChat.title,
                                    color = contentColor.copy(alpha = 0.6f),
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    style = MaterialTheme.typography.bodySmall
                                )
                            }
                        }
                    }
                }
                // The spinner stays visible only while this chat's id is in
                // activeStreamingChatIds. It disappears on the next recomposition after the id is
                // removed.
                if (activeStreamingChatIds.contains(history.id)) {
                    Spacer(Modifier.width(4.dp))
                    CircularProgressIndicator(
                        modifier = Modifier.size(12.dp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f),
                        strokeWidth = 1.5.dp
                    )
                }
                // The markers always appear in the order streaming, pinned, locked. Each marker
                // brings its own leading spacer, so a missing marker leaves no gap.
                if (history.pinned) {
                    Spacer(Modifier.width(8.dp))
                    Icon(
                        imageVector = Icons.Default.PushPin,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = contentColor.copy(alpha = 0.6f)
                    )
                }
                // A chat can be pinned and locked at once, and then both icons are shown side by
                // side.
                if (history.locked) {
                    Spacer(Modifier.width(8.dp))
                    Icon(
                        imageVector = Icons.Default.Lock,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = contentColor.copy(alpha = 0.6f)
                    )
                }
            }
        }
}
