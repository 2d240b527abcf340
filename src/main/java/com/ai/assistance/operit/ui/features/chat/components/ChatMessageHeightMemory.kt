/*
 * Keeps one height cache across recompositions and trims it on each recomposition to the
 * timestamps of the current AI messages, so entries for removed or non-AI messages are dropped.
 */
package com.ai.assistance.operit.ui.features.chat.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember

import com.ai.assistance.operit.data.model.ChatMessage

/**
 * Measurement hints for virtualized lists.
 *
 * Remembers measured row heights of chat messages, keyed by message id,
 * in [measuredHeightsPx].
 */
@Stable
internal class ChatMessageHeightMemory {
    private val measuredHeightsPx = LinkedHashMap<Long, Int>()

    fun updateMeasured(messageId: Long, heightPx: Int) {
        // Zero or negative heights are ignored, keeping the last positive measurement.
        if (heightPx > 0) {
            measuredHeightsPx[messageId] = heightPx
        }
    }

    fun prune(validMessageIds: Set<Long>) {
        // An empty valid set clears every entry; removal goes through the iterator so the loop
        // stays valid.
        val iterator = measuredHeightsPx.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().key !in validMessageIds) {
                iterator.remove()
            }
        }
    }
}

@Composable
internal fun rememberChatMessageHeightMemory(messages: List<ChatMessage>): ChatMessageHeightMemory {
    val heightMemory = remember { ChatMessageHeightMemory() }
    val validMessageIds = messages
        .asSequence()
        .filter { it.sender == "ai" }
        .map { it.timestamp }
        .toSet()

    heightMemory.prune(validMessageIds)

    return heightMemory
}
