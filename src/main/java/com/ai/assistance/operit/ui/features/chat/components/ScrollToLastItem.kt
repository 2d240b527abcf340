/*
 * Animates the list to its last item. A count of zero or less targets index 0.
 */
package com.ai.assistance.operit.ui.features.chat.components

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollToLastItem(listState: LazyListState, totalItemCount: Int) {
    val lastItemIndex = (totalItemCount - 1).coerceAtLeast(0)
    listState.animateScrollToItem(lastItemIndex)
}
