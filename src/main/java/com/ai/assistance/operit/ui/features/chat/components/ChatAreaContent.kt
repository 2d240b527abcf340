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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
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
import androidx.compose.ui.unit.dp
import com.ai.assistance.operit.data.model.ChatMessage
import com.ai.assistance.operit.ui.common.markdown.StreamMarkdownRenderer
import com.ai.assistance.operit.ui.features.chat.components.part.CustomXmlRenderer
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import com.ai.assistance.operit.ui.features.chat.components.lazy.LazyListState as ChatLazyListState

/** What the message menu can do; a null action leaves its entry out. */
class ChatMessageActions(
    val onCopy: (ChatMessage) -> Unit,
    val onReadAloud: (ChatMessage) -> Unit,
    val onEditAndResend: (ChatMessage) -> Unit,
    val onRollbackToHere: (ChatMessage) -> Unit,
    val onRegenerate: (() -> Unit)?,
    val onDelete: (ChatMessage) -> Unit,
    val onReply: (ChatMessage) -> Unit
)

private typealias Singletons = `ComposableSingletons$ChatAreaKt`

/**
 * The chat's messages: the user's as bubbles, the assistant's as markdown, each with its long-press menu.
 * It follows new messages to the end while [followEnd] holds: a user scroll that ends away from the end clears it.
 * It scrolls to the message whose timestamp [pendingJumpToMessageTimestamp] holds.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ChatArea(
    chatHistory: List<ChatMessage>,
    listState: LazyListState,
    isProcessing: Boolean,
    actions: ChatMessageActions,
    followEnd: MutableState<Boolean>,
    pendingJumpToMessageTimestamp: MutableState<Long?>,
    modifier: Modifier = Modifier
) {
    val menuTarget = remember { mutableStateOf<ChatMessage?>(null) }
    val deleteTarget = remember { mutableStateOf<ChatMessage?>(null) }
    val hasLastAiMessageStartedStreaming = remember { mutableStateOf(false) }
    val heightMemory = rememberChatMessageHeightMemory(chatHistory)
    val lastMessage = chatHistory.lastOrNull()
    LaunchedEffect(isProcessing) { if (isProcessing) hasLastAiMessageStartedStreaming.value = false }
    LaunchedEffect(lastMessage?.content) {
        if (isProcessing && lastMessage?.sender == "ai") updateStreamingFlag(lastMessage.content, hasLastAiMessageStartedStreaming)
    }
    LaunchedEffect(chatHistory.size) {
        if (!followEnd.value) return@LaunchedEffect
        // The list lays the new messages out after this effect may start: wait for them before scrolling.
        snapshotFlow { listState.layoutInfo.totalItemsCount }.first { it >= chatHistory.size }
        listState.animateScrollToEnd()
    }
    // A message picked in the locator: scroll to it and stop following the end.
    val pendingJump = pendingJumpToMessageTimestamp.value
    LaunchedEffect(pendingJump) {
        if (pendingJump == null) return@LaunchedEffect
        revealAndClearPendingJump({ timestamp ->
            val index = chatHistory.indexOfFirst { it.timestamp == timestamp }
            if (index >= 0) { followEnd.value = false; listState.scrollToItem(index); pendingJumpToMessageTimestamp.value = null }
            index >= 0
        }, pendingJump, chatHistory, pendingJumpToMessageTimestamp)
    }
    // A user scroll session (a drag of the list or the thumb, until 1.2 s of quiet) stops the following;
    // it starts again if the session ends at the end of the list.
    val userScrollSessionActive = remember { mutableStateOf(false) }
    val isThumbDragged = remember { mutableStateOf(false) }
    val isListDragged = listState.interactionSource.collectIsDraggedAsState()
    val currentIsDragged = remember { derivedStateOf { isListDragged.value || isThumbDragged.value } }
    val currentMessageIndex = remember { mutableStateOf(0) }
    val showNavigatorChip = remember { mutableStateOf(false) }
    val sessionListState = remember(listState) { ChatLazyListState(listState) }
    LaunchedEffect(currentIsDragged.value) { if (currentIsDragged.value) userScrollSessionActive.value = true }
    LaunchedEffect(userScrollSessionActive.value, followEnd) {
        if (userScrollSessionActive.value) followEnd.value = false else if (!listState.canScrollForward) followEnd.value = true
        snapshotFlow {
            val info = listState.layoutInfo
            val center = (info.viewportStartOffset + info.viewportEndOffset) / 2
            ChatScrollNavigatorSnapshot(info.visibleItemsInfo.lastOrNull { it.offset <= center }?.index, listState.isScrollInProgress || isThumbDragged.value)
        }.collectLatest {
            watchUserScrollSession(it, sessionListState, currentMessageIndex, userScrollSessionActive, currentIsDragged, showNavigatorChip)
        }
    }

    Box(modifier) {
        LazyColumn(Modifier.fillMaxSize(), listState, PaddingValues(12.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            itemsIndexed(chatHistory, key = { index, message -> "$index-${message.timestamp}" }) { index, message ->
                val isUser = message.sender == "user"
                Column(Modifier.fillMaxWidth(), horizontalAlignment = if (isUser) Alignment.End else Alignment.Start) {
                    val itemModifier = Modifier.combinedClickable(onClick = {}, onLongClick = { menuTarget.value = message })
                    if (isUser) {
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
                    // The menu opens under the pressed message, in the list itself.
                    if (menuTarget.value === message) {
                        Surface(shape = RoundedCornerShape(8.dp), tonalElevation = 3.dp, shadowElevation = 3.dp) {
                            Column(Modifier.width(IntrinsicSize.Max)) {
                                val entry = @Composable { text: @Composable () -> Unit, icon: @Composable () -> Unit, action: () -> Unit ->
                                    DropdownMenuItem(text, { menuTarget.value = null; action() }, leadingIcon = icon)
                                }
                                entry(Singletons.`lambda$_1582382085`, Singletons.`lambda$_1795050370`) { actions.onCopy(message) }
                                if (!isUser) entry(Singletons.`lambda$_1099755214`, Singletons.`lambda$684453109`) { actions.onReadAloud(message) }
                                if (isUser) entry(Singletons.`lambda$_1706138163`, Singletons.`lambda$96840144`) { actions.onEditAndResend(message) }
                                entry(Singletons.`lambda$110067506`, Singletons.`lambda$1894275829`) { actions.onRollbackToHere(message) }
                                val regenerate = actions.onRegenerate
                                if (!isUser && index == chatHistory.lastIndex && regenerate != null) {
                                    entry(Singletons.`lambda$_1890130853`, Singletons.`lambda$_957883554`) { regenerate() }
                                }
                                entry(Singletons.`lambda$_320402208`, Singletons.`lambda$821114147`) { deleteTarget.value = message }
                                entry(Singletons.`lambda$_383561164`, Singletons.`lambda$1400647159`) { actions.onReply(message) }
                                TextButton({ menuTarget.value = null }, Modifier.align(Alignment.End), content = Singletons.`lambda$1158100959`)
                            }
                        }
                    }
                }
            }
            if (isProcessing && !(lastMessage?.sender == "ai" && hasLastAiMessageStartedStreaming.value)) {
                item { LinearProgressIndicator(Modifier.fillMaxWidth().padding(horizontal = 24.dp)) }
            }
        }
        ChatAreaQuickScroller(listState, { isThumbDragged.value = it }, Modifier.align(Alignment.TopEnd))
        if (showNavigatorChip.value && chatHistory.isNotEmpty()) {
            Surface(Modifier.align(Alignment.TopCenter).padding(8.dp), RoundedCornerShape(12.dp), tonalElevation = 3.dp) {
                Text("${currentMessageIndex.value.coerceAtMost(chatHistory.lastIndex) + 1} / ${chatHistory.size}", Modifier.padding(10.dp, 4.dp))
            }
        }
    }

    deleteTarget.value?.let { message ->
        AlertDialog(
            onDismissRequest = { deleteTarget.value = null },
            confirmButton = {
                TextButton({ deleteTarget.value = null; actions.onDelete(message) }, content = Singletons.`lambda$_1637706521`)
            },
            dismissButton = { TextButton({ deleteTarget.value = null }, content = Singletons.`lambda$_1832372375`) },
            title = Singletons.`lambda$160258606`,
            text = Singletons.`lambda$62925679`
        )
    }
}
