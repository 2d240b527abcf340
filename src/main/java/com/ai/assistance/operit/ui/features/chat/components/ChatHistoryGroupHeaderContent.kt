/*
 * Renders one group header in the chat history list: a folder icon, the group name in bold, an
 * optional long-press hint and an arrow showing whether the group is collapsed. It only reads the
 * two shared states and never writes them, so the caller that owns those states must handle
 * toggling and long-press. Every child clears its semantics, so none of them adds to the
 * accessibility tree on its own.
 */
package com.ai.assistance.operit.ui.features.chat.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.ai.assistance.operit.R

// Content of a group header row in the chat history list
@Composable
internal fun ChatHistoryGroupHeaderContent(
    item: HistoryListItem,
    ungroupedText: String,
    hasLongPressedGroup: MutableState<Boolean>,
    collapsedGroups: MutableState<Set<String>>
) {
    // The unchecked cast throws ClassCastException for any other HistoryListItem kind, so callers
    // must pass only headers.
    val header = item as HistoryListItem.Header
    Row(
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = Icons.Default.Folder,
            contentDescription = null,
            modifier = Modifier.clearAndSetSemantics {},
            tint = MaterialTheme.colorScheme.primary
        )
        // weight(1f) gives the name column all remaining width, which pushes the arrow to the
        // row's end.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.weight(1f)
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = header.name,
                    modifier = Modifier.clearAndSetSemantics {},
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleSmall
                )
                // The hint is hidden for the ungrouped bucket, which is matched by its display
                // text. It also disappears from every header once hasLongPressedGroup becomes
                // true.
                if (header.name != ungroupedText && !hasLongPressedGroup.value) {
                    Text(
                        text = " (${stringResource(R.string.long_press_manage)})",
                        modifier = Modifier.clearAndSetSemantics {},
                        color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f),
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
        // Collapse state is looked up by header.key, not by name. If the set holds that key, the
        // down arrow shows; otherwise the up arrow shows.
        val isCollapsed = collapsedGroups.value.contains(header.key)
        Icon(
            imageVector = if (isCollapsed) Icons.Default.KeyboardArrowDown else Icons.Default.KeyboardArrowUp,
            contentDescription = null,
            modifier = Modifier.clearAndSetSemantics {}
        )
    }
}
