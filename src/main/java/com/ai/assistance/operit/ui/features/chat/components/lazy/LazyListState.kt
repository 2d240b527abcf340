package com.ai.assistance.operit.ui.features.chat.components.lazy

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.lazy.LazyListLayoutInfo

/** The chat list's scroll state, over the foundation's lazy list state. */
class LazyListState(
    val delegate: androidx.compose.foundation.lazy.LazyListState = androidx.compose.foundation.lazy.LazyListState()
) : ScrollableState by delegate {
    val layoutInfo: LazyListLayoutInfo get() = delegate.layoutInfo

    suspend fun animateScrollToItem(index: Int, scrollOffset: Int = 0) = delegate.animateScrollToItem(index, scrollOffset)
}
