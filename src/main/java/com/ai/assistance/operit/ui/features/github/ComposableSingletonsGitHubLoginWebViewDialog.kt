/*
 * Holds fixed composable lambdas for the GitHub login dialogs: titles, button contents and toolbar
 * icons. Each is a val in an object, so it is built once and the same instance can be passed to
 * dialog slots on every recomposition.
 */
package com.ai.assistance.operit.ui.features.github

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.OpenInBrowser
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ai.assistance.operit.R

// Shared composable lambdas used by the GitHub login dialog
internal object `ComposableSingletons$GitHubLoginWebViewDialogKt` {

    /**
     * Draws nothing, for a slot that needs content but should stay blank.
     */
    internal val emptyConfirmButton: @Composable () -> Unit = {
    }

    /**
     * The RowScope receiver lets it serve as a button's content row.
     */
    internal val cancelButton: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.cancel))
    }

    /**
     * Uses the same string resource as webViewTitle.
     */
    internal val methodDialogTitle: @Composable () -> Unit = {
        Text(stringResource(R.string.login_github))
    }

    /**
     * The icon has no contentDescription, so only the text label describes the button; the 8.dp
     * spacer separates icon and text.
     */
    internal val embeddedMethodButton: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.Language, contentDescription = null)
        Spacer(Modifier.width(8.dp))
        Text(stringResource(R.string.github_login_method_embedded))
    }

    /**
     * Uses the same icon, spacer and text layout as embeddedMethodButton.
     */
    internal val externalMethodButton: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.OpenInBrowser, contentDescription = null)
        Spacer(Modifier.width(8.dp))
        Text(stringResource(R.string.github_login_method_external))
    }

    internal val webViewTitle: @Composable () -> Unit = {
        Text(stringResource(R.string.login_github))
    }

    /**
     * Without a contentDescription, any label for this icon must come from its container.
     */
    internal val closeIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Close, contentDescription = null)
    }

    /**
     * Like closeIcon, it sets no contentDescription.
     */
    internal val reloadIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Refresh, contentDescription = null)
    }
}
