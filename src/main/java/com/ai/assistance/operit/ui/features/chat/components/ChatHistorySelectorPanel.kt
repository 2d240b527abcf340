/*
 * Shows the chat list grouped by folder or by character binding, with collapsible groups, drag
 * reordering, swipe or dialog rename and delete, and the current chat's branches above the list.
 * Incoming `chatHistories` are copied into the local `ordered` list, pinned chats first, and drags
 * move entries inside that copy. When a drag ends, the new id order goes out through
 * `onReorderChats`. The visible rows are rebuilt from `ordered` on each composition. Two nullable
 * states, `chatItemActionTarget` and `chatToEdit`, drive the action dialog and the rename dialog.
 */
package com.ai.assistance.operit.ui.features.chat.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountTree
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ai.assistance.operit.R
import com.ai.assistance.operit.data.model.ChatHistory
import com.ai.assistance.operit.ui.features.chat.viewmodel.ChatHistoryDisplayMode
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import me.saket.swipe.SwipeAction
import me.saket.swipe.SwipeableActionsBox
import sh.calvin.reorderable.ReorderableCollectionItemScope
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.rememberReorderableLazyListState

/**
 * Time between marking a chat as deleting and calling `onDeleteChat`. It is also passed to each
 * row, so the delay and the row's animation both read this one value.
 */
private const val DELETE_ANIMATION_MS = 300L

/** A chat row that swipes right to rename and left to delete; it lifts while dragged. */
@Composable
internal fun ReorderableChatHistoryItemContent(
    historyDisplayMode: ChatHistoryDisplayMode,
    editAction: SwipeAction,
    deleteAction: SwipeAction,
    isDragging: Boolean,
    containerColor: Color,
    item: HistoryListItem,
    ungroupedText: String,
    onSelectChat: (String) -> Unit,
    chatItemActionTarget: MutableState<ChatHistory?>,
    scope: ReorderableCollectionItemScope,
    activeStreamingChatIds: Set<String>,
    contentColor: Color,
    chatHistories: List<ChatHistory>
) {
    // Start actions reveal rename and end actions reveal delete. The row keeps `containerColor`
    // until the swipe passes its threshold.
    SwipeableActionsBox(startActions = listOf(editAction), endActions = listOf(deleteAction), backgroundUntilSwipeThreshold = containerColor) {
        Card(
            colors = CardDefaults.cardColors(containerColor = containerColor, contentColor = contentColor),
            elevation = CardDefaults.cardElevation(if (isDragging) 6.dp else 0.dp)
        ) {
            ChatHistorySelectorItemContent(item, ungroupedText, onSelectChat, chatItemActionTarget, scope, activeStreamingChatIds, contentColor, chatHistories)
        }
    }
}

/** The group header of [history] in [mode]: its key and shown name. */
private fun groupOf(history: ChatHistory, mode: ChatHistoryDisplayMode, ungroupedText: String): HistoryListItem.Header =
    if (mode == ChatHistoryDisplayMode.BY_FOLDER) HistoryListItem.Header(history.group ?: ungroupedText, history.group ?: "")
    else BindingBucket(
        history.characterCardName?.let { "card:$it" } ?: history.characterGroupId?.let { "group:$it" } ?: "",
        history.characterCardName ?: history.characterGroupId ?: ungroupedText,
        history.characterCardName,
        history.characterGroupId
    ).let { HistoryListItem.Header(it.displayName, it.key) }

/**
 * The chats grouped by folder or by character binding, pinned and then by their stored order. A header's tap
 * folds its group; a chat's tap opens it, its handle drags it to another place, its long press offers rename and
 * delete, as do its swipes. The current chat's branches ([branchesOf]) are listed above the chats.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ChatHistorySelector(
    chatHistories: List<ChatHistory>,
    currentId: String?,
    activeStreamingChatIds: Set<String>,
    onSelectChat: (String) -> Unit,
    onDeleteChat: (String) -> Unit,
    onRenameChat: (String, String) -> Unit,
    onReorderChats: (List<String>) -> Unit,
    branchesOf: (String) -> Flow<List<ChatHistory>>,
    modifier: Modifier = Modifier
) {
    // The branch flow is rebuilt only when `currentId` changes. With no current chat it is an
    // empty flow, and the list stays empty until the first emission.
    val branches by remember(currentId) { currentId?.let(branchesOf) ?: flowOf(emptyList()) }.collectAsState(emptyList())
    // Header name for chats with no folder or binding. In both modes such chats share the header
    // key "".
    val ungroupedText = stringResource(R.string.chat_ungrouped)
    // Held only in `remember`, so the mode starts as BY_FOLDER each time this enters composition.
    val displayMode = remember { mutableStateOf(ChatHistoryDisplayMode.BY_FOLDER) }
    // Holds header keys, not names. Ungrouped chats have key "" in both modes, so folding them in
    // one mode also folds them in the other.
    val collapsedGroups = remember { mutableStateOf(setOf<String>()) }
    // Set to true by a header long press; the header content receives this state itself.
    val hasLongPressedGroup = remember { mutableStateOf(false) }
    // Ids are added before the delayed delete, so rows can show their removal while the delay
    // runs.
    val deletingChatIds = remember { mutableStateOf(setOf<String>()) }
    // A chat here opens the rename/delete choice dialog; null closes it.
    val chatItemActionTarget = remember { mutableStateOf<ChatHistory?>(null) }
    // A chat here opens the rename dialog; null closes it.
    val chatToEdit = remember { mutableStateOf<ChatHistory?>(null) }
    val scope = rememberCoroutineScope()
    // Local copy that drags mutate directly, so rows move at once without waiting for the caller
    // to store a new order.
    val ordered = remember { mutableStateListOf<ChatHistory>() }
    val listState = rememberLazyListState()
    // Positions are looked up by chat id. A key matching no chat, such as a "header:…" key, gives
    // -1, and the move is ignored. Example: moving index 3 to index 1 removes the chat at 3 and
    // inserts it at 1, shifting the old 1 and 2 down.
    val reorderState = rememberReorderableLazyListState(listState) { from, to ->
        val fromIndex = ordered.indexOfFirst { it.id == from.key }
        val toIndex = ordered.indexOfFirst { it.id == to.key }
        if (fromIndex >= 0 && toIndex >= 0) ordered.add(toIndex, ordered.removeAt(fromIndex))
    }
    // Resyncs with each new `chatHistories`, but not during a drag, so an update cannot undo a
    // move in progress. An update skipped this way is only applied when `chatHistories` changes
    // again.
    LaunchedEffect(chatHistories) {
        if (!reorderState.isAnyItemDragging) {
            ordered.clear()
            // `false` sorts before `true`, so pinned chats come first, each part by ascending
            // `displayOrder`. Example: (pinned, 5), (unpinned, 1), (pinned, 2) become (pinned, 2),
            // (pinned, 5), (unpinned, 1).
            ordered.addAll(chatHistories.sortedWith(compareBy({ !it.pinned }, { it.displayOrder })))
        }
    }
    // Records that a drag happened, so the order is reported once on drop and not when the effect
    // first runs with no drag.
    val dragged = remember { mutableStateOf(false) }
    // Runs when dragging starts or stops. On the stop that follows a drag, it sends every id in
    // `ordered` in its new order.
    LaunchedEffect(reorderState.isAnyItemDragging) {
        if (reorderState.isAnyItemDragging) dragged.value = true
        else if (dragged.value) { dragged.value = false; onReorderChats(ordered.map { it.id }) }
    }
    // Shared by the swipe and the dialog. `scope` belongs to this composable, so if it leaves
    // composition within the delay, the coroutine is cancelled and `onDeleteChat` is not called.
    fun delete(history: ChatHistory) {
        deletingChatIds.value += history.id
        scope.launch { delay(DELETE_ANIMATION_MS); onDeleteChat(history.id) }
    }

    // `groupBy` keeps groups in the order of their first chat and chats in `ordered` order, so a
    // pinned chat pulls its group up. A collapsed group keeps its header but drops its chats.
    val rows = ordered.groupBy { groupOf(it, displayMode.value, ungroupedText) }.flatMap { (header, chats) ->
        listOf(header) + if (header.key in collapsedGroups.value) emptyList() else chats.map { HistoryListItem.Item(it) }
    }
    Column(modifier) {
        // Steps through the first two `ChatHistoryDisplayMode` entries by ordinal, wrapping back
        // after the second.
        TextButton({ displayMode.value = ChatHistoryDisplayMode.entries[(displayMode.value.ordinal + 1) % 2] }) {
            Text(stringResource(if (displayMode.value == ChatHistoryDisplayMode.BY_FOLDER) R.string.chat_history_by_folder else R.string.chat_history_by_character))
        }
        // The branch section appears only when the current chat has branches; tapping one opens it
        // through `onSelectChat`.
        if (branches.isNotEmpty()) {
            Text(stringResource(R.string.chat_branches), Modifier.padding(horizontal = 12.dp), style = MaterialTheme.typography.labelMedium)
            branches.forEach { branch ->
                TextButton({ onSelectChat(branch.id) }) {
                    Icon(Icons.Default.AccountTree, null, Modifier.size(16.dp))
                    Text(branch.title, Modifier.padding(start = 8.dp))
                }
            }
        }
        LazyColumn(Modifier.fillMaxWidth(), listState, PaddingValues(8.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // Chats are keyed by id and headers by "header:" plus their key, so the two kinds
            // never clash. The reorder callback above matches only chat ids.
            items(rows, key = { if (it is HistoryListItem.Item) it.history.id else "header:${(it as HistoryListItem.Header).key}" }) { item ->
                if (item is HistoryListItem.Header) {
                    // A tap adds the header's key to the collapsed set or removes it.
                    Column(Modifier.fillMaxWidth().combinedClickable(
                        onClick = { collapsedGroups.value = collapsedGroups.value.let { if (item.key in it) it - item.key else it + item.key } },
                        onLongClick = { hasLongPressedGroup.value = true }
                    )) { ChatHistoryGroupHeaderContent(item, ungroupedText, hasLongPressedGroup, collapsedGroups) }
                } else ReorderableItem(reorderState, (item as HistoryListItem.Item).history.id) { isDragging ->
                    val editAction = SwipeAction(EditActionHandler(item, chatToEdit), { Icon(Icons.Default.Edit, null) }, MaterialTheme.colorScheme.primaryContainer)
                    // The swipe deletes with no confirmation, using the same delayed path as the
                    // dialog's delete.
                    val deleteAction = SwipeAction({ delete(item.history) }, { Icon(Icons.Default.Delete, null) }, MaterialTheme.colorScheme.errorContainer)
                    // The returned content is invoked with this item's reorder scope and drag
                    // flag.
                    ReorderableChatHistoryItem(
                        item, currentId, DELETE_ANIMATION_MS, deletingChatIds, displayMode.value, editAction, deleteAction,
                        ungroupedText, onSelectChat, chatItemActionTarget, activeStreamingChatIds, chatHistories
                    )(this, isDragging)
                }
            }
        }
    }

    // Rename hands the chat to `chatToEdit` after closing this dialog, so only one dialog is shown
    // at a time.
    chatItemActionTarget.value?.let { history ->
        AlertDialog(
            onDismissRequest = { chatItemActionTarget.value = null },
            confirmButton = { TextButton({ chatItemActionTarget.value = null; chatToEdit.value = history }) { Text(stringResource(R.string.chat_rename)) } },
            dismissButton = { TextButton({ chatItemActionTarget.value = null; delete(history) }) { Text(stringResource(R.string.delete)) } },
            title = { Text(history.title) }
        )
    }
    chatToEdit.value?.let { history ->
        val title = remember(history.id) { mutableStateOf(history.title) }
        // The field's text is remembered per chat id. Save passes whatever was typed, even blank
        // text, to `onRenameChat`.
        AlertDialog(
            onDismissRequest = { chatToEdit.value = null },
            confirmButton = { TextButton({ chatToEdit.value = null; onRenameChat(history.id, title.value) }) { Text(stringResource(R.string.save)) } },
            dismissButton = { TextButton({ chatToEdit.value = null }) { Text(stringResource(R.string.cancel)) } },
            title = { Text(stringResource(R.string.chat_rename)) },
            text = { OutlinedTextField(title.value, { title.value = it }, singleLine = true) }
        )
    }
}
