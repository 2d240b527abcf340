/*
 * Sends one pending queue item at once, optionally cancelling the conversation in progress first.
 * The item goes through the same hook dispatch as a typed send, tagged with source and trigger
 * "queue". When the rescue check or a "block" decision stops the send, restorePendingQueueItem
 * puts the item back. When the conversation being cancelled blocks the queue, the function sets
 * suppressNextAutoDequeue and suspends until latestQueueBlocked turns false. Only then does it
 * read the chat id from latestCurrentChatId.
 */
package com.ai.assistance.operit.ui.features.chat.screens

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.text.input.TextFieldValue

import com.ai.assistance.operit.R
import com.ai.assistance.operit.data.model.AttachmentInfo
import com.ai.assistance.operit.ui.features.chat.components.style.input.common.ChatInputHookRegistry
import com.ai.assistance.operit.ui.features.chat.viewmodel.ChatViewModel

import kotlinx.coroutines.flow.first

internal suspend fun sendQueuedItemNow(
        inputMenuRuntime: String?,
        rescueModelReady: Boolean,
        item: com.ai.assistance.operit.ui.features.chat.components.style.input.common.PendingQueueMessageItem,
        cancelCurrentConversation: Boolean,
        latestQueueBlocked: androidx.compose.runtime.State<Boolean>,
        actualViewModel: ChatViewModel,
        latestCurrentChatId: androidx.compose.runtime.State<String?>,
        context: Context,
        focusManager: androidx.compose.ui.focus.FocusManager,
        onRequestAutoScrollToBottom: () -> Unit,
        pendingQueueMessages: androidx.compose.runtime.snapshots.SnapshotStateList<com.ai.assistance.operit.ui.features.chat.components.style.input.common.PendingQueueMessageItem>,
        rescueSetupDismissed: androidx.compose.runtime.MutableState<Boolean>,
        inputStyle: String,
        currentChatId: String?,
        isMessageProcessing: Boolean,
        userMessage: androidx.compose.runtime.State<TextFieldValue>,
        attachments: androidx.compose.runtime.State<List<AttachmentInfo>>,
        suppressNextAutoDequeue: androidx.compose.runtime.MutableState<Boolean>
    ) {
        // Unlike sendMessage there is no toast here. The item goes back to the queue and the
        // rescue setup is shown again.
        if (inputMenuRuntime == "rescue" && !rescueModelReady) {
            restorePendingQueueItem(pendingQueueMessages, item)
            rescueSetupDismissed.value = false
            return
        }
        val hookContext =
            buildChatInputHookContext(
                inputStyle = inputStyle,
                context = context,
                currentChatId = currentChatId,
                isMessageProcessing = isMessageProcessing,
                userMessage = userMessage,
                attachments = attachments,
                event = "submit_requested",
                text = item.text,
                selectionStart = item.text.length,
                selectionEnd = item.text.length,
                source = "queue",
                trigger = "queue"
            )
        val submitDecision = ChatInputHookRegistry.dispatchSubmitRequested(hookContext)
        when (submitDecision.action) {
            "block" -> {
                // A blocked item returns to the queue. A consumed one is not restored.
                restorePendingQueueItem(pendingQueueMessages, item)
                showChatInputHookMessage(context, submitDecision.message)
                return
            }
            "consume" -> {
                showChatInputHookMessage(context, submitDecision.message)
                return
            }
        }

        // A null hook text keeps the item's own text. The input field is never touched on this
        // path.
        val finalText = submitDecision.text ?: item.text

        // Waiting is needed only when cancelling while the queue is blocked. For example,
        // cancel=true with blocked=false cancels without suspending.
        val shouldWaitForCancel = cancelCurrentConversation && latestQueueBlocked.value
        if (shouldWaitForCancel) {
            // Set before cancelCurrentMessage, so the flag is already raised when the queue
            // unblocks.
            suppressNextAutoDequeue.value = true
        }
        if (cancelCurrentConversation) {
            actualViewModel.cancelCurrentMessage()
        }
        // snapshotFlow emits the current value first, so this returns at once if the queue is
        // already free. If the queue never unblocks, it stays suspended.
        if (shouldWaitForCancel) {
            // Wait until the cancelled conversation no longer blocks the queue
            snapshotFlow { latestQueueBlocked.value }.first { !it }
        }

        // The chat id is read after any wait, not taken from the currentChatId parameter. A
        // missing chat stops the send with a toast, and the item is not restored.
        val chatId = latestCurrentChatId.value
        if (chatId.isNullOrBlank()) {
            Toast.makeText(context, context.getString(R.string.chat_please_create_new_chat), Toast.LENGTH_SHORT).show()
            return
        }
        focusManager.clearFocus()
        actualViewModel.sendTextMessage(finalText)
        onRequestAutoScrollToBottom()
        // The notification still uses the currentChatId and isMessageProcessing passed in at call
        // time, from before any cancel.
        ChatInputHookRegistry.dispatchNotification(
            buildChatInputHookContext(
                inputStyle = inputStyle,
                context = context,
                currentChatId = currentChatId,
                isMessageProcessing = isMessageProcessing,
                userMessage = userMessage,
                attachments = attachments,
                event = "submitted",
                text = finalText,
                selectionStart = finalText.length,
                selectionEnd = finalText.length,
                source = "queue",
                trigger = "queue"
            )
        )
    }
