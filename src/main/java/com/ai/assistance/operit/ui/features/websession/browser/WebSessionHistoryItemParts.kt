/*
 * Building blocks for the web-session history list: a clickable card that switches its container
 * colour when it marks the current entry, a click callback bound to one history item, and a
 * two-line body with the entry's title and URL.
 */
package com.ai.assistance.operit.ui.features.websession.browser

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ai.assistance.operit.core.tools.defaultTool.websession.browser.WebSessionSessionHistoryItem

/** A row card of the web-session lists; the current entry is highlighted. */
@Composable
fun WebSessionItemCard(current: Boolean, onClick: () -> Unit, content: @Composable () -> Unit) {
    // Both branches use cardColors; only the container colour changes, to primaryContainer, when
    // current is true.
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 2.dp),
        colors = if (current) CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer)
                else CardDefaults.cardColors()
    ) { content() }
}

/**
 * Holds the select callback and one history item, so the click passes exactly that item; as a ()
 * -> Unit it fits directly where a card's onClick is expected.
 */
class WebSessionHistoryItemClick(
    private val onSelect: (WebSessionSessionHistoryItem) -> Unit,
    private val item: WebSessionSessionHistoryItem
) : () -> Unit {
    override fun invoke() = onSelect(item)
}

/**
 * Title and URL are each cut to one line with an ellipsis, so every history row keeps the same
 * two-line height.
 */
@Composable
fun WebSessionHistoryItemBody(item: WebSessionSessionHistoryItem) {
    Column(Modifier.padding(8.dp)) {
        Text(item.title, style = MaterialTheme.typography.bodyMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
        Text(item.url, style = MaterialTheme.typography.bodySmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}
