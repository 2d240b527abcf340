/*
 * Renders the chat history in a LazyColumn and opens every overlay from a nullable target state:
 * the inline long-press menu, the selection bar, and the delete, info and save-to-memory dialogs.
 * A message is identified by its timestamp everywhere: the marked set, the variants map, the
 * locator jump and the height memory. Scrolling is driven by the caller's followEnd state. A
 * growth in message count scrolls to the end while followEnd is true. A pending jump scrolls to a
 * message and turns following off. A user scroll session turns following off and can turn it back
 * on at the end of the list. The quick scroller reports its thumb drags into isThumbDragged, and
 * those drags count as user dragging alongside drags of the list itself.
 */
package com.ai.assistance.operit.ui.features.chat.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ai.assistance.operit.R
import com.ai.assistance.operit.data.model.ChatMessage
import com.ai.assistance.operit.data.model.MessageVariantEntity
import com.ai.assistance.operit.ui.common.markdown.StreamMarkdownRenderer
import com.ai.assistance.operit.ui.features.chat.components.part.CustomXmlRenderer
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import com.ai.assistance.operit.ui.features.chat.components.lazy.LazyListState as ChatLazyListState

/** What the message menu can do; a null action leaves its entry out. */
class ChatMessageActions(
    val onCopy: (String) -> Unit,
    val onReadAloud: (ChatMessage) -> Unit,
    val onEditAndResend: (ChatMessage) -> Unit,
    val onRollbackToHere: (ChatMessage) -> Unit,
    val onRegenerate: (() -> Unit)?,
    val onDelete: (List<ChatMessage>) -> Unit,
    val onReply: (ChatMessage) -> Unit,
    val onSaveToMemory: (title: String, content: String) -> Unit,
    val onShowVariant: (ChatMessage, MessageVariantEntity) -> Unit,
    val onDeleteVariant: (ChatMessage, MessageVariantEntity) -> Unit,
    val onInsertSummary: (ChatMessage) -> Unit,
    val onCreateBranch: (ChatMessage) -> Unit
)

private typealias Singletons = `ComposableSingletons$ChatAreaKt`

/**
 * The chat's messages: the user's as bubbles, the assistant's as markdown, summaries as marked cards, each with its
 * long-press menu; a message with several [variants] pages between them. In selection mode each message has a mark,
 * and the marked ones are copied or deleted together.
 * It follows new messages to the end while [followEnd] holds: a user scroll that ends away from the end clears it.
 * It scrolls to the message whose timestamp [pendingJumpToMessageTimestamp] holds.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ChatArea(
    chatHistory: List<ChatMessage>,
    variants: Map<Long, List<MessageVariantEntity>>,
    listState: LazyListState,
    isProcessing: Boolean,
    actions: ChatMessageActions,
    followEnd: MutableState<Boolean>,
    pendingJumpToMessageTimestamp: MutableState<Long?>,
    modifier: Modifier = Modifier
) {
    // The menu is matched to its message by identity (===), so a message replaced by a new object
    // with the same content no longer shows an open menu.
    val menuTarget = remember { mutableStateOf<ChatMessage?>(null) }
    // Holds one message when delete comes from the menu, or every marked message when it comes
    // from the selection bar.
    val deleteTarget = remember { mutableStateOf<List<ChatMessage>?>(null) }
    val infoTarget = remember { mutableStateOf<ChatMessage?>(null) }
    val memoryTarget = remember { mutableStateOf<ChatMessage?>(null) }
    // The timestamps of the marked messages; null outside selection mode.
    val selected = remember { mutableStateOf<Set<Long>?>(null) }
    // Does nothing outside selection mode, because the let is skipped when selected is null. For
    // example, with {5, 9} marked, toggling message 9 leaves {5}.
    fun toggle(message: ChatMessage) = selected.value?.let { selected.value = if (message.timestamp in it) it - message.timestamp else it + message.timestamp }
    // Reset to false whenever processing starts; while it is false, the progress bar stays under
    // the list.
    val hasLastAiMessageStartedStreaming = remember { mutableStateOf(false) }
    val heightMemory = rememberChatMessageHeightMemory(chatHistory)
    val lastMessage = chatHistory.lastOrNull()
    // Runs on every change of isProcessing but acts only when processing becomes true.
    LaunchedEffect(isProcessing) { if (isProcessing) hasLastAiMessageStartedStreaming.value = false }
    // Reruns whenever the last message's content changes, but acts only while processing and only
    // when the last sender is "ai".
    LaunchedEffect(lastMessage?.content) {
        if (isProcessing && lastMessage?.sender == "ai") updateStreamingFlag(lastMessage.content, hasLastAiMessageStartedStreaming)
    }
    // Keyed on the count, so content edits that keep the same size do not scroll. Deletions change
    // the count too, and they also scroll while following.
    LaunchedEffect(chatHistory.size) {
        if (!followEnd.value) return@LaunchedEffect
        // The list lays the new messages out after this effect may start: wait for them before scrolling.
        snapshotFlow { listState.layoutInfo.totalItemsCount }.first { it >= chatHistory.size }
        listState.animateScrollToEnd()
    }
    // A message picked in the locator: scroll to it and stop following the end.
    val pendingJump = pendingJumpToMessageTimestamp.value
    // Runs whenever the pending timestamp changes. The lambda reports whether the message was
    // found. Its list index can be used as an item index because every message is one item, in
    // history order.
    LaunchedEffect(pendingJump) {
        if (pendingJump == null) return@LaunchedEffect
        revealAndClearPendingJump({ timestamp ->
            val index = chatHistory.indexOfFirst { it.timestamp == timestamp }
            // Following is turned off before the scroll, so the size effect does not pull the list
            // back to the end.
            if (index >= 0) { followEnd.value = false; listState.scrollToItem(index) }
            index >= 0
        }, pendingJump, chatHistory, pendingJumpToMessageTimestamp)
    }
    // A user scroll session (a drag of the list or the thumb, until 1.2 s of quiet) stops the following;
    // it starts again if the session ends at the end of the list.
    val userScrollSessionActive = remember { mutableStateOf(false) }
    val isThumbDragged = remember { mutableStateOf(false) }
    val isListDragged = listState.interactionSource.collectIsDraggedAsState()
    // True while either the list itself or the quick-scroller thumb is being dragged.
    val currentIsDragged = remember { derivedStateOf { isListDragged.value || isThumbDragged.value } }
    // The index of the message at the viewport centre, shown in the navigator chip.
    val currentMessageIndex = remember { mutableStateOf(0) }
    val showNavigatorChip = remember { mutableStateOf(false) }
    // Re-created only when a different list state is passed in.
    val sessionListState = remember(listState) { ChatLazyListState(listState) }
    // Only ever sets the flag to true; clearing it is left to watchUserScrollSession, which
    // receives the same state.
    LaunchedEffect(currentIsDragged.value) { if (currentIsDragged.value) userScrollSessionActive.value = true }
    // The followEnd key is the state object, not its value, so this restarts on session changes.
    // When a session ends and the list cannot scroll further forward, following starts again.
    LaunchedEffect(userScrollSessionActive.value, followEnd) {
        if (userScrollSessionActive.value) followEnd.value = false else if (!listState.canScrollForward) followEnd.value = true
        snapshotFlow {
            val info = listState.layoutInfo
            // Picks the last visible item whose top lies at or above the viewport's middle.
            // Example: with a viewport from 0 to 1000 the centre is 500, and items at offsets 300
            // and 620 give the one at 300. The index is null if no item qualifies.
            val center = (info.viewportStartOffset + info.viewportEndOffset) / 2
            ChatScrollNavigatorSnapshot(info.visibleItemsInfo.lastOrNull { it.offset <= center }?.index, listState.isScrollInProgress || isThumbDragged.value)
        }.collectLatest {
            watchUserScrollSession(it, sessionListState, currentMessageIndex, userScrollSessionActive, currentIsDragged, showNavigatorChip)
        }
    }

    Box(modifier) {
        LazyColumn(Modifier.fillMaxSize(), listState, PaddingValues(12.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // The key joins index and timestamp, so an insert or delete above a message changes
            // its key and resets its remembered state, such as the shown variant.
            itemsIndexed(chatHistory, key = { index, message -> "$index-${message.timestamp}" }) { index, message ->
                val isUser = message.sender == "user"
                // Variants are looked up by timestamp; a message without any gets an empty list.
                val kept = variants[message.timestamp].orEmpty()
                Column(Modifier.fillMaxWidth(), horizontalAlignment = if (isUser) Alignment.End else Alignment.Start) {
                    // A click marks or unmarks the message only in selection mode, while a long
                    // press opens the menu in either mode.
                    val itemModifier = Modifier.combinedClickable(onClick = { toggle(message) }, onLongClick = { menuTarget.value = message })
                    selected.value?.let { marked -> Checkbox(message.timestamp in marked, { toggle(message) }) }
                    // "summary" and "user" are matched exactly, and every other sender is rendered
                    // as assistant markdown.
                    if (message.sender == "summary") {
                        Column(
                            itemModifier.fillMaxWidth().clip(RoundedCornerShape(12.dp))
                                .background(MaterialTheme.colorScheme.secondaryContainer).padding(10.dp)
                        ) {
                            Text(stringResource(R.string.chat_summary), style = MaterialTheme.typography.labelMedium)
                            Text(message.content, color = MaterialTheme.colorScheme.onSecondaryContainer)
                        }
                    } else if (isUser) {
                        Text(
                            message.content,
                            itemModifier.widthIn(max = 320.dp).clip(RoundedCornerShape(12.dp))
                                .background(MaterialTheme.colorScheme.primaryContainer).padding(10.dp),
                            color = MaterialTheme.colorScheme.onPrimaryContainer
                        )
                    } else {
                        val textColor = MaterialTheme.colorScheme.onSurface
                        StreamMarkdownRenderer(
                            message.content,
                            itemModifier.fillMaxWidth().onSizeChanged { heightMemory.updateMeasured(message.timestamp, it.height) },
                            textColor
                        ) { CustomXmlRenderer.Render(it, textColor) }
                    }
                    // Which kept reply shows: the last one with the shown content (a new reply is the last kept).
                    val shown = remember(message.timestamp, kept) {
                        // Example: with kept contents [A, B, A] and content A, the result is 2;
                        // content C falls back to lastIndex, also 2. An empty list gives -1, but
                        // the pager only shows when there are two or more variants.
                        mutableStateOf(kept.indexOfLast { it.content == message.content }.takeIf { it >= 0 } ?: kept.lastIndex)
                    }
                    if (kept.size > 1) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // A step past either end is ignored: from index 0, step -1 gives -1,
                            // which lies outside the indices. A valid step both moves the pager
                            // and reports the newly shown variant.
                            fun page(step: Int) = (shown.value + step).takeIf { it in kept.indices }?.let {
                                shown.value = it
                                actions.onShowVariant(message, kept[it])
                            }
                            IconButton({ page(-1) }) { Icon(Icons.Default.ChevronLeft, stringResource(R.string.chat_variant_previous)) }
                            // Shown 1-based, so index 0 of 3 reads "1 / 3".
                            Text("${shown.value + 1} / ${kept.size}", style = MaterialTheme.typography.labelMedium)
                            IconButton({ page(1) }) { Icon(Icons.Default.ChevronRight, stringResource(R.string.chat_variant_next)) }
                        }
                    }
                    // The menu opens under the pressed message, in the list itself.
                    if (menuTarget.value === message) {
                        Surface(shape = RoundedCornerShape(8.dp), tonalElevation = 3.dp, shadowElevation = 3.dp) {
                            Column(Modifier.width(IntrinsicSize.Max)) {
                                // Every entry closes the menu before running its action.
                                val entry = @Composable { text: @Composable () -> Unit, icon: @Composable () -> Unit, action: () -> Unit ->
                                    DropdownMenuItem(text, { menuTarget.value = null; action() }, leadingIcon = icon)
                                }
                                entry(Singletons.copyMessageLabel, Singletons.copyMessageIcon) { actions.onCopy(message.content) }
                                if (!isUser) entry(Singletons.readMessageLabel, Singletons.readMessageIcon) { actions.onReadAloud(message) }
                                if (isUser) entry(Singletons.editAndResendLabel, Singletons.editAndResendIcon) { actions.onEditAndResend(message) }
                                entry(Singletons.rollbackToHereLabel, Singletons.rollbackToHereIcon) { actions.onRollbackToHere(message) }
                                val regenerate = actions.onRegenerate
                                // Offered only on an assistant message that is the last in the
                                // history, and only when the caller supplies the callback.
                                if (!isUser && index == chatHistory.lastIndex && regenerate != null) {
                                    entry(Singletons.regenerateLabel, Singletons.regenerateIcon) { regenerate() }
                                }
                                // Opens the editable memory dialog rather than saving straight
                                // away.
                                entry(Singletons.modifyMemoryLabel, Singletons.modifyMemoryIcon) { memoryTarget.value = message }
                                if (kept.size > 1) {
                                    entry(Singletons.deleteVariantLabel, Singletons.deleteVariantIcon) { actions.onDeleteVariant(message, kept[shown.value]) }
                                }
                                // Goes through the confirmation dialog instead of deleting at
                                // once.
                                entry(Singletons.deleteLabel, Singletons.deleteIcon) { deleteTarget.value = listOf(message) }
                                entry(Singletons.replyLabel, Singletons.replyIcon) { actions.onReply(message) }
                                entry(Singletons.insertSummaryLabel, Singletons.insertSummaryIcon) { actions.onInsertSummary(message) }
                                entry(Singletons.createBranchLabel, Singletons.createBranchIcon) { actions.onCreateBranch(message) }
                                entry(Singletons.infoLabel, Singletons.infoIcon) { infoTarget.value = message }
                                // Enters selection mode with only this message marked.
                                entry(Singletons.multiSelectLabel, Singletons.multiSelectIcon) { selected.value = setOf(message.timestamp) }
                                TextButton({ menuTarget.value = null }, Modifier.align(Alignment.End), content = Singletons.closeLabel)
                            }
                        }
                    }
                }
            }
            // Shows while processing until the assistant's last message has started streaming, and
            // throughout processing when the last message is the user's.
            if (isProcessing && !(lastMessage?.sender == "ai" && hasLastAiMessageStartedStreaming.value)) {
                item { LinearProgressIndicator(Modifier.fillMaxWidth().padding(horizontal = 24.dp)) }
            }
        }
        // Thumb drags set isThumbDragged, so they start a user scroll session just as list drags
        // do.
        ChatAreaQuickScroller(listState, { isThumbDragged.value = it }, Modifier.align(Alignment.TopEnd))
        // The bar steps aside while its delete is confirmed.
        selected.value?.takeIf { deleteTarget.value == null }?.let { marked ->
            val markedMessages = chatHistory.filter { it.timestamp in marked }
            Surface(Modifier.align(Alignment.TopCenter).fillMaxWidth(), tonalElevation = 3.dp, shadowElevation = 3.dp) {
                Row(Modifier.padding(horizontal = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(stringResource(R.string.chat_selected_count, markedMessages.size), Modifier.weight(1f))
                    // Joins the contents with a blank line between them, so "Hi" and "Yo" become
                    // "Hi\n\nYo", then leaves selection mode.
                    TextButton({ actions.onCopy(markedMessages.joinToString("\n\n") { it.content }); selected.value = null }, content = Singletons.copySelectedLabel)
                    // With nothing marked, delete does nothing.
                    TextButton({ if (markedMessages.isNotEmpty()) deleteTarget.value = markedMessages }) { Text(stringResource(R.string.delete)) }
                    TextButton({ selected.value = null }, content = Singletons.closeLabel)
                }
            }
        }
        if (showNavigatorChip.value && chatHistory.isNotEmpty()) {
            Surface(Modifier.align(Alignment.TopCenter).padding(8.dp), RoundedCornerShape(12.dp), tonalElevation = 3.dp) {
                // The cap keeps the index within a list that has since shrunk. Example: index 7 in
                // a list of 5 reads "5 / 5".
                Text("${currentMessageIndex.value.coerceAtMost(chatHistory.lastIndex) + 1} / ${chatHistory.size}", Modifier.padding(10.dp, 4.dp))
            }
        }
    }

    // Confirming clears the delete target and ends selection mode before calling onDelete, while
    // cancelling keeps the marks.
    deleteTarget.value?.let { messages ->
        AlertDialog(
            onDismissRequest = { deleteTarget.value = null },
            confirmButton = {
                TextButton({ deleteTarget.value = null; selected.value = null; actions.onDelete(messages) }, content = Singletons.confirmDeleteActionLabel)
            },
            dismissButton = { TextButton({ deleteTarget.value = null }, content = Singletons.cancelLabel) },
            title = Singletons.confirmDeleteTitle,
            text = Singletons.deleteMessageConfirmText
        )
    }
    infoTarget.value?.let { message ->
        val time = Instant.ofEpochMilli(message.timestamp).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        AlertDialog(
            onDismissRequest = { infoTarget.value = null },
            confirmButton = { TextButton({ infoTarget.value = null }, content = Singletons.closeLabel) },
            title = { Text(stringResource(R.string.info)) },
            text = { Text(stringResource(R.string.chat_message_info, message.sender, time, message.content.length)) }
        )
    }
    memoryTarget.value?.let { message ->
        val title = remember(message) { mutableStateOf(message.content.lineSequence().first().take(40)) }
        val content = remember(message) { mutableStateOf(message.content) }
        AlertDialog(
            onDismissRequest = { memoryTarget.value = null },
            confirmButton = {
                TextButton({ memoryTarget.value = null; actions.onSaveToMemory(title.value, content.value) }) { Text(stringResource(R.string.save)) }
            },
            dismissButton = { TextButton({ memoryTarget.value = null }, content = Singletons.cancelLabel) },
            title = Singletons.modifyMemoryLabel,
            text = {
                Column {
                    OutlinedTextField(title.value, { title.value = it }, label = { Text(stringResource(R.string.chat_memory_title)) }, singleLine = true)
                    OutlinedTextField(content.value, { content.value = it }, label = { Text(stringResource(R.string.chat_memory_content)) }, maxLines = 6)
                }
            }
        )
    }
}
