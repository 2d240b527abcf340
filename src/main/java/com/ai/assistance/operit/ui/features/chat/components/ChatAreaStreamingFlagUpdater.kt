/*
 * Marks the latest AI reply as streaming once the first non-empty chunk arrives; later chunks
 * change nothing.
 */
package com.ai.assistance.operit.ui.features.chat.components

import androidx.compose.runtime.MutableState

internal suspend fun updateStreamingFlag(
    chunk: String,
    hasLastAiMessageStartedStreaming: MutableState<Boolean>
) {
    if (!hasLastAiMessageStartedStreaming.value && chunk.isNotEmpty()) {
        hasLastAiMessageStartedStreaming.value = true
    }
}
