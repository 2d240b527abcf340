/*
 * Checks and submits the chat input, either as a normal send or as a merged "waifu" send, after
 * registered hooks have inspected it. The chat id and "rescue" runtime are checked first. Then
 * ChatInputHookRegistry.dispatchSubmitRequested may block the text, consume it or rewrite it, and
 * one of two ChatViewModel send paths runs. Only the normal path ends with a "submitted"
 * notification to the hooks. The merge path only buffers the trimmed text and shows it in the
 * chat.
 */
package com.ai.assistance.operit.ui.features.chat.screens

import android.content.Context
import android.widget.Toast

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

import com.ai.assistance.operit.R
import com.ai.assistance.operit.data.model.AttachmentInfo
import com.ai.assistance.operit.ui.features.chat.components.style.input.common.ChatInputHookRegistry
import com.ai.assistance.operit.ui.features.chat.viewmodel.ChatViewModel

internal suspend fun sendMessage(
        currentChatId: String?,
        context: Context,
        inputMenuRuntime: String?,
        rescueModelReady: Boolean,
        rescueModelInitialized: Boolean,
        textOverride: String?,
        actualViewModel: ChatViewModel,
        waifuMergeBuffer: androidx.compose.runtime.snapshots.SnapshotStateList<String>,
        focusManager: androidx.compose.ui.focus.FocusManager,
        onRequestAutoScrollToBottom: () -> Unit,
        rescueSetupDismissed: androidx.compose.runtime.MutableState<Boolean>,
        userMessage: androidx.compose.runtime.State<TextFieldValue>,
        inputStyle: String,
        isMessageProcessing: Boolean,
        attachments: androidx.compose.runtime.State<List<AttachmentInfo>>,
        isWaifuModeEnabled: androidx.compose.runtime.State<Boolean>,
        isWaifuMergeSendEnabled: androidx.compose.runtime.State<Boolean>,
        replyToMessage: androidx.compose.runtime.State<com.ai.assistance.operit.data.model.ChatMessage?>
    ) {
        // A null or blank chat id stops the send before any hook runs, and a toast asks the user
        // to create a chat.
        if (currentChatId == null || currentChatId.isBlank()) {
            Toast.makeText(context, context.getString(R.string.chat_please_create_new_chat), Toast.LENGTH_SHORT).show()
            return
        }
        // In the "rescue" runtime nothing is sent until the rescue model is ready. Before it has
        // initialized only a toast is shown; after that, setting rescueSetupDismissed to false
        // brings the setup back.
        if (inputMenuRuntime == "rescue" && !rescueModelReady) {
            if (!rescueModelInitialized) {
                Toast.makeText(context, "正在读取维修助手模型配置，请稍候", Toast.LENGTH_SHORT).show()
                return
            }
            rescueSetupDismissed.value = false
            return
        }
        // An explicit textOverride wins over the field. The caret is reported at the end of that
        // text, so "hi" gives selection 2..2.
        val requestedText = textOverride ?: userMessage.value.text
        val submitDecision =
            ChatInputHookRegistry.dispatchSubmitRequested(
                buildChatInputHookContext(
                    inputStyle = inputStyle,
                    context = context,
                    currentChatId = currentChatId,
                    isMessageProcessing = isMessageProcessing,
                    userMessage = userMessage,
                    attachments = attachments,
                    event = "submit_requested",
                    text = requestedText,
                    selectionStart = requestedText.length,
                    selectionEnd = requestedText.length,
                    trigger = "send"
                )
            )
        // Any action other than "block" or "consume" falls through, and the send continues.
        when (submitDecision.action) {
            "block" -> {
                showChatInputHookMessage(context, submitDecision.message)
                return
            }
            "consume" -> {
                // A consumed submit clears the field and the attachment panel only when the hook
                // asks for it.
                if (submitDecision.clearInput) {
                    actualViewModel.updateUserMessage(TextFieldValue(""))
                    actualViewModel.resetAttachmentPanelState()
                }
                showChatInputHookMessage(context, submitDecision.message)
                return
            }
        }

        // A null hook text keeps the requested text. On a field send, a rewritten text is written
        // back into the field before sendUserMessage, which takes no text argument, is called.
        // With an override the field is left alone.
        val finalText = submitDecision.text ?: requestedText
        if (textOverride == null && finalText != userMessage.value.text) {
            actualViewModel.updateUserMessage(
                TextFieldValue(
                    text = finalText,
                    selection = TextRange(finalText.length)
                )
            )
        }

        // A merge send needs both waifu flags, no attachments, no reply target and non-blank text.
        // For example, "  hi " with a reply set takes the normal path.
        val shouldUseWaifuMergeSend =
            isWaifuModeEnabled.value &&
                isWaifuMergeSendEnabled.value &&
                attachments.value.isEmpty() &&
                replyToMessage.value == null &&
                finalText.isNotBlank()
        // Merged text is trimmed, added to waifuMergeBuffer and shown as a visible user message,
        // then the input is reset. No send and no "submitted" notification happen here.
        if (shouldUseWaifuMergeSend) {
            val visibleText = finalText.trim()
            waifuMergeBuffer.add(visibleText)
            actualViewModel.addVisibleUserMessageToCurrentChat(visibleText)
            actualViewModel.updateUserMessage(TextFieldValue(""))
            actualViewModel.resetAttachmentPanelState()
            focusManager.clearFocus()
            onRequestAutoScrollToBottom()
            return
        }

        focusManager.clearFocus()
        if (textOverride == null) {
            actualViewModel.sendUserMessage()
        } else {
            actualViewModel.sendTextMessage(finalText)
        }
        actualViewModel.resetAttachmentPanelState()
        onRequestAutoScrollToBottom()
        // The notification carries finalText, which may be the hook's rewrite, not the original
        // request.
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
                trigger = "send"
            )
        )
    }
