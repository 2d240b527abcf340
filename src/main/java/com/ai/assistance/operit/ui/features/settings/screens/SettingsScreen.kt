/*
 * Lists three settings rows: token config through the caller's callback, the GitHub account with
 * the signed-in login when one is known, and data recovery in its own activity. The GitHub row
 * only sets a flag, and the sign-in dialog is composed while that flag is true.
 */
package com.ai.assistance.operit.ui.features.settings.screens

import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Restore
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.ai.assistance.operit.R
import com.ai.assistance.operit.data.preferences.GitHubAuthPreferences
import com.ai.assistance.operit.ui.features.github.GitHubLoginWebViewDialog
import com.ai.assistance.operit.ui.recovery.DataRecoveryActivity
import com.ai.assistance.operit.ui.recovery.`ComposableSingletons$DataRecoveryActivityKt`

/** The app's settings: the model API settings, the GitHub account and data rescue. */
@Composable
fun SettingsScreen(onTokenConfig: () -> Unit) {
    val context = LocalContext.current
    // The flow is remembered, so collectAsState keeps one subscription across recompositions. It
    // reads null until the first value arrives, which hides the signed-in line.
    val gitHubUser by remember { GitHubAuthPreferences(context).userFlow }.collectAsState(null)
    var showGitHubLogin by remember { mutableStateOf(false) }
    Column(Modifier.fillMaxSize()) {
        ListItem(
            headlineContent = { Text(stringResource(R.string.screen_token_config)) },
            leadingContent = { Icon(Icons.Default.Tune, null) },
            modifier = Modifier.clickable(onClick = onTokenConfig)
        )
        ListItem(
            headlineContent = { Text(stringResource(R.string.login_github)) },
            supportingContent = gitHubUser?.let { { Text(stringResource(R.string.github_signed_in_as, it.login)) } },
            leadingContent = { Icon(Icons.Default.AccountCircle, null) },
            modifier = Modifier.clickable { showGitHubLogin = true }
        )
        ListItem(
            headlineContent = `ComposableSingletons$DataRecoveryActivityKt`.title,
            leadingContent = { Icon(Icons.Default.Restore, null) },
            modifier = Modifier.clickable { context.startActivity(Intent(context, DataRecoveryActivity::class.java)) }
        )
    }
    // Closing the dialog clears the flag and removes the dialog from composition. Nothing runs on
    // success here, so the row's text changes only through userFlow.
    if (showGitHubLogin) GitHubLoginWebViewDialog(onDismissRequest = { showGitHubLogin = false }, onLoginSuccess = {})
}
