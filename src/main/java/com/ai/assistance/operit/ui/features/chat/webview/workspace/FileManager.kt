/*
 * Holds reusable composable lambdas that supply labels, dialog titles and small icons for
 * file-manager and repository-bookmark screens. Each one is a top-level val, so the same lambda
 * instance can be passed as a slot argument, such as button content or a dialog title, wherever it
 * is needed. Lambdas typed with a RowScope receiver can only run inside a Row-like slot, such as
 * button content, while the plain ones fit any slot. Text is resolved through stringResource
 * during composition, so it follows the current locale.
 */
package com.ai.assistance.operit.ui.features.chat.webview.workspace

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Sort
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Link
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ai.assistance.operit.R

/**
 * Reads the platform's android.R.string.ok rather than an app string, so the wording comes from
 * the system's own translations.
 */
val okLabel: (@Composable RowScope.() -> Unit) = {
    Text(stringResource(id = android.R.string.ok))
}

/**
 * Also reads a platform resource, whereas fileManagerCancelLabel below and cancelText in the
 * workspace file read app strings for the same purpose.
 */
val cancelLabel: (@Composable RowScope.() -> Unit) = {
    Text(stringResource(id = android.R.string.cancel))
}

/**
 * Takes no receiver, so it fits any slot, such as a dialog title or a text field label, not only
 * button content.
 */
val repoBookmarkNameText: (@Composable () -> Unit) = {
    Text(text = stringResource(id = R.string.repo_bookmark_name))
}

val repoBookmarkNameLabelText: (@Composable () -> Unit) = {
    Text(text = stringResource(id = R.string.repo_bookmark_name_label))
}

val createFileLabel: (@Composable RowScope.() -> Unit) = {
    Text(stringResource(R.string.file_manager_create_file))
}

val createFolderLabel: (@Composable RowScope.() -> Unit) = {
    Text(stringResource(R.string.file_manager_create_folder))
}

val fileManagerCancelLabel: (@Composable RowScope.() -> Unit) = {
    Text(stringResource(R.string.file_manager_cancel))
}

val createNewFileText: (@Composable () -> Unit) = {
    Text(stringResource(R.string.file_manager_create_new_file))
}

val fileNameText: (@Composable () -> Unit) = {
    Text(stringResource(R.string.file_manager_file_name))
}

/**
 * The 18dp size matches newIcon, refreshIcon and the icon in bindCurrentFolderContent; deleteIcon
 * leaves size unset and gets the Icon default of 24dp instead.
 */
val sortIcon: (@Composable () -> Unit) = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.Sort,
        contentDescription = stringResource(R.string.file_manager_sort),
        modifier = Modifier.size(18.dp)
    )
}

val newIcon: (@Composable () -> Unit) = {
    Icon(
        imageVector = Icons.Default.Add,
        contentDescription = stringResource(R.string.file_manager_new),
        modifier = Modifier.size(18.dp)
    )
}

val refreshIcon: (@Composable () -> Unit) = {
    Icon(
        imageVector = Icons.Default.Refresh,
        contentDescription = stringResource(R.string.file_manager_refresh),
        modifier = Modifier.size(18.dp)
    )
}

val repoBookmarkDeleteText: (@Composable () -> Unit) = {
    Text(text = stringResource(id = R.string.repo_bookmark_delete))
}

val deleteText: (@Composable () -> Unit) = {
    Text(stringResource(R.string.file_manager_delete))
}

/**
 * The tint is read from the theme's error color at composition, so it follows light or dark theme
 * changes.
 */
val deleteIcon: (@Composable () -> Unit) = {
    Icon(
        Icons.Default.Delete,
        contentDescription = stringResource(R.string.file_manager_delete),
        tint = MaterialTheme.colorScheme.error
    )
}

/**
 * Row content for a button: contentDescription is null because the Text beside it already names
 * the action, so accessibility services announce the label only once. The Spacer keeps 8dp between
 * the icon and the text.
 */
val bindCurrentFolderContent: (@Composable RowScope.() -> Unit) = {
    Icon(
        Icons.Default.Link,
        contentDescription = null,
        modifier = Modifier.size(18.dp)
    )
    Spacer(modifier = Modifier.width(8.dp))
    Text(stringResource(R.string.file_manager_bind_current_folder))
}
