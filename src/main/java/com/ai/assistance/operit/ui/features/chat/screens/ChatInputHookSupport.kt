package com.ai.assistance.operit.ui.features.chat.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.input.TextFieldValue
import com.ai.assistance.operit.data.model.AttachmentInfo
import com.ai.assistance.operit.ui.features.chat.components.style.input.common.ChatInputHookContext
import com.ai.assistance.operit.ui.features.chat.components.style.input.common.PendingQueueMessageItem

internal fun buildChatInputHookContext(
    inputStyle: String,
    context: Context,
    currentChatId: String?,
    isMessageProcessing: Boolean,
    userMessage: State<TextFieldValue>,
    attachments: State<List<AttachmentInfo>>,
    event: String,
    text: String,
    selectionStart: Int,
    selectionEnd: Int,
    source: String = "input",
    trigger: String
): ChatInputHookContext = ChatInputHookContext(
    event = event,
    text = text,
    selectionStart = selectionStart,
    selectionEnd = selectionEnd,
    inputStyle = inputStyle,
    chatId = currentChatId,
    isProcessing = isMessageProcessing,
    attachmentCount = attachments.value.size,
    source = source,
    trigger = trigger
)

/** Shows a hook's message as a toast; a blank message shows nothing. */
internal fun showChatInputHookMessage(context: Context, message: String?) {
    if (!message.isNullOrBlank()) Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

/** Puts [item] back at the head of the queue unless it is already there. */
internal fun restorePendingQueueItem(
    pendingQueueMessages: SnapshotStateList<PendingQueueMessageItem>,
    item: PendingQueueMessageItem
) {
    if (pendingQueueMessages.none { it.id == item.id }) pendingQueueMessages.add(0, item)
}
