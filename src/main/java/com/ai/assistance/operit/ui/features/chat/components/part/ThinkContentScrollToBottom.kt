/*
 * Scrolls the thinking content to its bottom when the body is composed and auto-scroll is enabled,
 * raising the programmatic-scroll flag meanwhile so the auto-scroll tracker does not treat this
 * scroll as user interaction.
 */
package com.ai.assistance.operit.ui.features.chat.components.part

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos

internal suspend fun thinkContentScrollToBottom(
    shouldComposeThinkBody: Boolean,
    scrollState: ScrollState,
    autoScrollEnabled: MutableState<Boolean>,
    isProgrammaticScroll: MutableState<Boolean>
) {
    if (!shouldComposeThinkBody || !autoScrollEnabled.value) return
    isProgrammaticScroll.value = true
    try {
        // Wait for the next frame, then scroll to the current maximum.
        withFrameNanos { }
        scrollState.scrollTo(scrollState.maxValue)
    } finally {
        // Cleared in finally so a cancelled or failed scroll cannot leave later user scrolls
        // ignored.
        isProgrammaticScroll.value = false
    }
}
