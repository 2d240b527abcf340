/*
 * Keeps the viewer dialog's close icon and two text labels as composable lambdas stored in object
 * fields. Each use refers to the same shared instance instead of building a new lambda. All three
 * resolve their strings from resources when composed.
 */
package com.ai.assistance.operit.ui.features.chat.components.attachments

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.ai.assistance.operit.R

// Shared composable content used by the attachment viewer dialog
object ComposableSingletonsAttachmentViewerDialogKt {
    /**
     * The tint follows the theme's onSurface color, so the icon matches whichever color scheme is
     * active.
     */
    internal val closeIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = stringResource(R.string.close),
            tint = MaterialTheme.colorScheme.onSurface,
        )
    }

    /**
     * The RowScope receiver lets this lambda be passed wherever row content is expected.
     */
    internal val copyContentLabel: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.copy_content))
    }

    /**
     * Same shape as copyContentLabel; only the string resource differs.
     */
    internal val openFileLabel: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.open_file))
    }
}
