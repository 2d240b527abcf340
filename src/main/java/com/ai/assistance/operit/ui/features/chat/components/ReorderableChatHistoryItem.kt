/*
 * Renders one chat history row in a reorderable list and collapses and fades it out when its id
 * enters the deleting set. The constructor holds the row's data, swipe actions, callbacks and
 * shared states. The list supplies the drag scope and the drag flag when it calls invoke. Invoke
 * derives the selection colors and passes everything on to ReorderableChatHistoryItemContent.
 */
package com.ai.assistance.operit.ui.features.chat.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import com.ai.assistance.operit.data.model.ChatHistory
import com.ai.assistance.operit.ui.features.chat.viewmodel.ChatHistoryDisplayMode
import me.saket.swipe.SwipeAction
import sh.calvin.reorderable.ReorderableCollectionItemScope

/**
 * deletingChatIds is read through .value inside invoke, so adding this row's id recomposes the row
 * and starts its exit animation.
 */
internal class ReorderableChatHistoryItem(
    private val item: HistoryListItem,
    private val currentId: String?,
    private val deleteAnimationDurationMs: Long,
    private val deletingChatIds: MutableState<Set<String>>,
    private val historyDisplayMode: ChatHistoryDisplayMode,
    private val editAction: SwipeAction,
    private val deleteAction: SwipeAction,
    private val ungroupedText: String,
    private val onSelectChat: (String) -> Unit,
    private val chatItemActionTarget: MutableState<ChatHistory?>,
    private val activeStreamingChatIds: Set<String>,
    private val chatHistories: List<ChatHistory>
) {
    @Composable
    operator fun invoke(scope: ReorderableCollectionItemScope, isDragging: Boolean) {
        // As in EditActionHandler, this cast succeeds only for HistoryListItem.Item rows; other
        // subtypes throw.
        val historyId = (item as HistoryListItem.Item).history.id
        val isDeleting = deletingChatIds.value.contains(historyId)
        val isSelected = historyId == currentId
        // The selected row uses the primary container color pair and all other rows use surface,
        // so the text color always matches its background.
        val containerColor =
                if (isSelected) MaterialTheme.colorScheme.primaryContainer
                else MaterialTheme.colorScheme.surface
        val contentColor =
                if (isSelected) MaterialTheme.colorScheme.onPrimaryContainer
                else MaterialTheme.colorScheme.onSurface

        // The row shows while isDeleting is false. Once it turns true, the row shrinks toward its
        // top edge and fades out at the same time over deleteAnimationDurationMs, so 300 gives a
        // 300 ms collapse.
        AnimatedVisibility(
                visible = !isDeleting,
                exit =
                        shrinkVertically(
                                animationSpec =
                                        tween(durationMillis = deleteAnimationDurationMs.toInt()),
                                shrinkTowards = Alignment.Top
                        ) +
                                fadeOut(
                                        animationSpec =
                                                tween(durationMillis = deleteAnimationDurationMs.toInt())
                                ),
                content = {
                    ReorderableChatHistoryItemContent(
                            historyDisplayMode = historyDisplayMode,
                            editAction = editAction,
                            deleteAction = deleteAction,
                            isDragging = isDragging,
                            containerColor = containerColor,
                            item = item,
                            ungroupedText = ungroupedText,
                            onSelectChat = onSelectChat,
                            chatItemActionTarget = chatItemActionTarget,
                            scope = scope,
                            activeStreamingChatIds = activeStreamingChatIds,
                            contentColor = contentColor,
                            chatHistories = chatHistories
                    )
                }
        )
    }
}
