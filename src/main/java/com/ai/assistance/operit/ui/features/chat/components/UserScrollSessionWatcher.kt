/*
 * Copies each snapshot's centred index into the current message index and runs a user scroll
 * session. While the list scrolls or is dragged, the navigator chip stays shown; once both stop,
 * the chip is hidden and the session ends after an idle wait.
 */
package com.ai.assistance.operit.ui.features.chat.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.ai.assistance.operit.ui.features.chat.components.lazy.LazyListState

import kotlinx.coroutines.delay

internal suspend fun watchUserScrollSession(
    snapshot: ChatScrollNavigatorSnapshot,
    scrollState: LazyListState,
    currentMessageIndex: MutableState<Int>,
    userScrollSessionActive: MutableState<Boolean>,
    currentIsDragged: State<Boolean>,
    showNavigatorChip: MutableState<Boolean>
) {
    snapshot.centeredMessageIndex?.let { messageIndex ->
        currentMessageIndex.value = messageIndex
    }

    // With no active session, only the index is updated and the chip is left alone.
    if (!userScrollSessionActive.value) return

    if (snapshot.isScrollInProgress || currentIsDragged.value) {
        showNavigatorChip.value = true
        return
    }

    // End the session only if scrolling stays idle for a moment.
    delay(1_200L)

    // Live state is rechecked because the snapshot is stale after the wait, and any motion during
    // it keeps the session open.
    if (!scrollState.isScrollInProgress && !currentIsDragged.value) {
        showNavigatorChip.value = false
        userScrollSessionActive.value = false
    }
}
