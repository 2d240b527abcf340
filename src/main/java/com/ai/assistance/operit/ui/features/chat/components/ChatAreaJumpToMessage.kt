package com.ai.assistance.operit.ui.features.chat.components

import androidx.compose.runtime.MutableState

import com.ai.assistance.operit.data.model.ChatMessage

internal suspend fun revealAndClearPendingJump(
    onRevealMessageForLocator: suspend (Long) -> Boolean,
    targetTimestamp: Long,
    chatHistory: List<ChatMessage>,
    pendingJumpToMessageTimestamp: MutableState<Long?>
) {
    val didReveal = onRevealMessageForLocator(targetTimestamp)
    // A successful reveal clears the pending jump. A failed one keeps it while the message
    // still exists, so a later call can retry.
    if (pendingJumpToMessageTimestamp.value == targetTimestamp) {
        // Drop the pending jump once revealed, or once the target message is no longer in the history.
        if (didReveal || chatHistory.none { it.timestamp == targetTimestamp }) {
            pendingJumpToMessageTimestamp.value = null
        }
    }
}
