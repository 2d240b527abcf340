/*
 * Shows GitHub sign-in as a two-step dialog: first a choice between signing in inside the app and
 * signing in with the browser, then, for the in-app path, a full-screen dialog with a WebView on
 * the authorize page. The choice is held in embedded. Once embedded turns true, the early return
 * no longer runs, and the WebView, its state string and its flags are created and kept while the
 * dialog stays composed. The flags are shared with GitHubLoginWebViewClient, and a reload clears
 * the redirect flag before loading the same URL again.
 */
package com.ai.assistance.operit.ui.features.github

import android.annotation.SuppressLint
import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

private val labels = `ComposableSingletons$GitHubLoginWebViewDialogKt`

/** GitHub sign-in: first the choice of signing in inside the app or in the browser, then the sign-in page. */
@OptIn(ExperimentalMaterial3Api::class)
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun GitHubLoginWebViewDialog(onDismissRequest: () -> Unit, onLoginSuccess: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val coordinator = remember { GitHubOAuthCoordinator(context) }
    val embedded = remember { mutableStateOf(false) }
    val isLaunchingExternal = remember { mutableStateOf(false) }
    // Until the in-app path is chosen, only the method dialog is composed. The return below keeps
    // everything after it out of composition, so none of its remembered values exist yet.
    if (!embedded.value) {
        AlertDialog(
            onDismissRequest = onDismissRequest,
            confirmButton = labels.emptyConfirmButton,
            dismissButton = { TextButton(onClick = onDismissRequest, content = labels.cancelButton) },
            title = labels.methodDialogTitle,
            text = {
                Column {
                    Button({ embedded.value = true }, Modifier.fillMaxWidth(), content = labels.embeddedMethodButton)
                    // The button is disabled while isLaunchingExternal is true, so a second tap
                    // cannot start another launch while the first is still running.
                    OutlinedButton(
                        GitHubLoginLauncher(scope, isLaunchingExternal, coordinator, context, onDismissRequest),
                        Modifier.fillMaxWidth(),
                        enabled = !isLaunchingExternal.value,
                        content = labels.externalMethodButton
                    )
                }
            }
        )
        return
    }
    // One state serves each in-app session: the first load and every reload use this same value,
    // so a redirect from any of them carries it.
    val state = remember { coordinator.newState() }
    // Starts true, so the progress bar shows from the first frame until the client or a reported
    // failure sets it to false.
    val isLoading = remember { mutableStateOf(true) }
    val isCompletingLogin = remember { mutableStateOf(false) }
    val hasHandledOAuthRedirect = remember { mutableStateOf(false) }
    val snackbarHostState = remember { SnackbarHostState() }
    val webView = remember {
        WebView(context).apply {
            // JavaScript is turned on for the sign-in page; the SetJavaScriptEnabled lint warning
            // is suppressed on the function.
            settings.javaScriptEnabled = true
            webViewClient = GitHubLoginWebViewClient(
                state, coordinator, onDismissRequest, onLoginSuccess, scope, context,
                isCompletingLogin, isLoading, snackbarHostState, hasHandledOAuthRedirect
            )
            // Because the load sits inside remember, the page is requested once when the WebView
            // is created, not on every recomposition.
            loadUrl(coordinator.authorizationUrl(state))
        }
    }
    // The effect is keyed on the remembered WebView, so the release effect is disposed when the
    // dialog leaves composition.
    DisposableEffect(webView) { WebViewReleaseEffect(webView) }
    // With the platform default width turned off, the scaffold's fillMaxSize can use the whole
    // screen width.
    Dialog(onDismissRequest, DialogProperties(usePlatformDefaultWidth = false)) {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = labels.webViewTitle,
                    navigationIcon = { IconButton(onClick = onDismissRequest, content = labels.closeIcon) },
                    actions = {
                        IconButton(onClick = {
                            hasHandledOAuthRedirect.value = false
                            webView.loadUrl(coordinator.authorizationUrl(state))
                        }, content = labels.reloadIcon)
                    }
                )
            },
            snackbarHost = { SnackbarHost(snackbarHostState) }
        ) { padding ->
            Box(Modifier.fillMaxSize().padding(padding)) {
                // The factory hands back the remembered WebView, so the same view and its loaded
                // page survive recompositions.
                AndroidView({ webView }, Modifier.fillMaxSize())
                if (isLoading.value) LinearProgressIndicator(Modifier.fillMaxWidth())
            }
        }
    }
}
