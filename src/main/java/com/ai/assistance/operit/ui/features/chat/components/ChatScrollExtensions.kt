package com.ai.assistance.operit.ui.features.chat.components

import androidx.compose.foundation.gestures.animateScrollBy
import com.ai.assistance.operit.ui.features.chat.components.lazy.LazyListState

/**
 * Animates the scroll position to place the last item's **bottom edge** flush
 * with the viewport bottom (respecting the layout's after-content padding).
 *
 * After scrolling to the last item, the remaining offset between the item's
 * bottom and the visible content end is scrolled away, so an item whose bottom
 * sits under the bottom padding is lifted up into view.
 */
suspend fun LazyListState.animateScrollToEnd() {
    val lastIndex = layoutInfo.totalItemsCount - 1
    // An empty list gives -1 here.
    if (lastIndex < 0) return

    // This brings the last item into view, but its bottom may still sit under the padding.
    animateScrollToItem(lastIndex)

    // Re-read after the scroll, because the snapshot taken before animateScrollToItem still holds
    // the offsets of the old position.
    val info = layoutInfo
    // If the last item is not laid out after the jump, there is no bottom edge to measure.
    val lastItemInfo = info.visibleItemsInfo.lastOrNull { it.index == lastIndex } ?: return
    val viewportBottom = info.viewportEndOffset - info.afterContentPadding
    val itemBottom = lastItemInfo.offset + lastItemInfo.size
    // E.g. viewport end 2000, padding 100, item at 1500 sized 600: gap 200 scrolls down 200; a
    // negative gap scrolls back instead.
    val bottomGap = (itemBottom - viewportBottom).toFloat()

    // The item already ends above the visible content end and the list cannot
    // scroll back any further, so there is nothing to correct.
    if (bottomGap < 0f && !canScrollBackward) return

    // Sub-pixel differences are ignored.
    if (kotlin.math.abs(bottomGap) > 0.5f) {
        animateScrollBy(bottomGap)
    }
}

/**
 * Animates the scroll position to place the last item's **bottom edge** flush
 * with the viewport bottom (respecting the layout's after-content padding).
 *
 * After scrolling to the last item, the remaining offset between the item's
 * bottom and the visible content end is scrolled away, so an item whose bottom
 * sits under the bottom padding is lifted up into view.
 */
suspend fun androidx.compose.foundation.lazy.LazyListState.animateScrollToEnd() {
    val lastIndex = layoutInfo.totalItemsCount - 1
    if (lastIndex < 0) return

    animateScrollToItem(lastIndex)

    val info = layoutInfo
    val lastItemInfo = info.visibleItemsInfo.lastOrNull { it.index == lastIndex } ?: return
    val viewportBottom = info.viewportEndOffset - info.afterContentPadding
    val itemBottom = lastItemInfo.offset + lastItemInfo.size
    val bottomGap = (itemBottom - viewportBottom).toFloat()

    // The item already ends above the visible content end and the list cannot
    // scroll back any further, so there is nothing to correct.
    if (bottomGap < 0f && !canScrollBackward) return

    // Sub-pixel differences are ignored.
    if (kotlin.math.abs(bottomGap) > 0.5f) {
        animateScrollBy(bottomGap)
    }
}
