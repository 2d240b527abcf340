/*
 * Animates the given lazy list to its first item and suspends until the scroll finishes.
 */
package com.ai.assistance.operit.ui.features.chat.components

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollListToTop(listState: LazyListState) {
    listState.animateScrollToItem(0)
}
