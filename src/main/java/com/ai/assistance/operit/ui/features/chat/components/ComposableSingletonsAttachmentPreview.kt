/*
 * Keeps one shared composable lambda that draws a 16 dp close icon, tinted with the theme's error
 * color and labelled for removing an attachment.
 */
package com.ai.assistance.operit.ui.features.chat.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object `ComposableSingletons$AttachmentPreviewKt` {
    /**
     * This val lives on an object, so it is created once and every caller gets the same lambda
     * instance.
     */
    internal val removeAttachmentIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Close, "Remove attachment", Modifier.size(16.dp), MaterialTheme.colorScheme.error)
    }
}
