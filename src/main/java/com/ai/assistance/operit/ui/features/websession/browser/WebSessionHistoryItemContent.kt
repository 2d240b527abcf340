/*
 * Renders the session-history entry at a given index of a lazy list inside a card that is marked
 * current when the entry is current. The card's click handler is built from the selection callback
 * and that entry.
 */
package com.ai.assistance.operit.ui.features.websession.browser

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.ai.assistance.operit.core.tools.defaultTool.websession.browser.WebSessionSessionHistoryItem

class WebSessionHistoryItemContent(
    private val items: List<WebSessionSessionHistoryItem>,
    private val onSelectSessionHistory: (WebSessionSessionHistoryItem) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        val isCurrent = item.isCurrent
        WebSessionItemCard(
            current = isCurrent,
            onClick = remember(onSelectSessionHistory, item) {
                WebSessionHistoryItemClick(onSelectSessionHistory, item)
            }
        ) {
            WebSessionHistoryItemBody(item)
        }
    }
}
