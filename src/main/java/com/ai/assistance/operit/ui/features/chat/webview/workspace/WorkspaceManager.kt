/*
 * Supplies composable lambdas for a web preview toolbar with back, forward, refresh and close
 * icons. It also provides a save icon, button labels for command dialogs and an empty-state
 * message. Lambdas with a RowScope receiver fit button content slots, while noCommandsContent has
 * a ColumnScope receiver and must run inside a Column-like slot. All strings except the save
 * icon's description are resolved through stringResource during composition.
 */
package com.ai.assistance.operit.ui.features.chat.webview.workspace

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Save
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ai.assistance.operit.R

val saveFileIcon: (@Composable () -> Unit) = {
    Icon(Icons.Default.Save, contentDescription = "Save File")
}

/**
 * Back and forward share the 18dp size with the refresh and close icons, so the toolbar icons
 * render at one scale.
 */
val backIcon: (@Composable () -> Unit) = {
    Icon(
        imageVector = Icons.Default.ChevronLeft,
        contentDescription = stringResource(R.string.web_session_back),
        modifier = Modifier.size(18.dp)
    )
}

val forwardIcon: (@Composable () -> Unit) = {
    Icon(
        imageVector = Icons.Default.ChevronRight,
        contentDescription = stringResource(R.string.web_session_forward),
        modifier = Modifier.size(18.dp)
    )
}

val webSessionRefreshIcon: (@Composable () -> Unit) = {
    Icon(
        imageVector = Icons.Default.Refresh,
        contentDescription = stringResource(R.string.web_session_refresh),
        modifier = Modifier.size(18.dp)
    )
}

val closePreviewIcon: (@Composable () -> Unit) = {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = stringResource(R.string.workspace_close_preview),
        modifier = Modifier.size(18.dp)
    )
}

val hideText: (@Composable RowScope.() -> Unit) = {
    Text(stringResource(R.string.workspace_command_hide))
}

/**
 * Reads the app's R.string.cancel, unlike cancelLabel in FileManager.kt, which uses the platform
 * resource.
 */
val cancelText: (@Composable RowScope.() -> Unit) = {
    Text(stringResource(R.string.cancel))
}

/**
 * Like the other RowScope labels here, it contains only Text, so the caller owns the click
 * handling and the button style.
 */
val copyResultText: (@Composable RowScope.() -> Unit) = {
    Text(stringResource(R.string.copy_result))
}

val confirmText: (@Composable RowScope.() -> Unit) = {
    Text(stringResource(R.string.confirm))
}

/**
 * Centered body text with 32dp padding on every side, in onSurfaceVariant so it reads as
 * secondary. Its ColumnScope receiver means it can only be invoked inside a Column-based slot.
 */
val noCommandsContent: (@Composable ColumnScope.() -> Unit) = {
    Text(
        stringResource(R.string.workspace_no_commands_configured),
        modifier = Modifier.padding(32.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodyMedium
    )
}
