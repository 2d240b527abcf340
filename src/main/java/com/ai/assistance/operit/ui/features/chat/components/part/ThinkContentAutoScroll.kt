/*
 * Decides whether the expanded thinking content keeps auto-scrolling: a scroll in progress that
 * was not started programmatically marks user interaction, and once scrolling stops, auto-scroll
 * stays on only if the view sits near the bottom.
 */
package com.ai.assistance.operit.ui.features.chat.components.part

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState

internal suspend fun thinkContentAutoScroll(
    scrollState: ScrollState,
    expanded: MutableState<Boolean>,
    isProgrammaticScroll: MutableState<Boolean>,
    userHasInteractedWithScroll: MutableState<Boolean>,
    autoScrollEnabled: MutableState<Boolean>
) {
    if (!expanded.value) return
    if (scrollState.isScrollInProgress) {
        if (!isProgrammaticScroll.value) {
            userHasInteractedWithScroll.value = true
        }
        return
    }
    if (userHasInteractedWithScroll.value && !isProgrammaticScroll.value) {
        val threshold = 80
        // With maxValue 1000, positions from 920 upward keep auto-scroll on; 919 or less turns it
        // off.
        autoScrollEnabled.value = (scrollState.value >= scrollState.maxValue - threshold)
    }
}
