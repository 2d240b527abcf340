/*
 * Draws a full-width box in the secondary container colour with small rounded corners, holding an
 * info icon followed by the notice text on one vertically centred row.
 */
package com.ai.assistance.operit.ui.features.settings.sections

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A notice inside a settings section. */
@Composable
internal fun SettingsInfoBanner(text: String) {
    // The 4dp vertical padding keeps stacked banners and neighbouring settings rows apart.
    Surface(
        color = MaterialTheme.colorScheme.secondaryContainer,
        shape = MaterialTheme.shapes.small,
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)
    ) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // The icon has no content description, so accessibility services read only the text
            // beside it.
            Icon(Icons.Default.Info, contentDescription = null)
            Spacer(Modifier.width(8.dp))
            // No line limit is set, so a long notice wraps onto further lines instead of being
            // cut.
            Text(text, style = MaterialTheme.typography.bodySmall)
        }
    }
}
