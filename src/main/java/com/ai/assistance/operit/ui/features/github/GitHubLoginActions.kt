package com.ai.assistance.operit.ui.features.github

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.widget.Toast
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.ai.assistance.operit.R
import com.ai.assistance.operit.ui.common.markdown.HtmlPreviewWebViewDisposer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Opens the sign-in page in the browser; the redirect comes back to the app through [completeExternalLogin], checked
 * against the state kept meanwhile.
 */
internal fun launchExternalLogin(
    scope: CoroutineScope,
    isLaunchingExternal: MutableState<Boolean>,
    coordinator: GitHubOAuthCoordinator,
    context: Context,
    onDismissRequest: () -> Unit
) {
    if (isLaunchingExternal.value) return
    isLaunchingExternal.value = true
    scope.launch {
        try {
            val state = coordinator.newState()
            coordinator.preferences.savePendingState(state)
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(coordinator.authorizationUrl(state))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            onDismissRequest()
        } finally {
            isLaunchingExternal.value = false
        }
    }
}

/**
 * True when [uri] is the sign-in redirect, which is then consumed: the first time through, its state is checked and
 * its code exchanged in [scope]; success calls [onLoginSuccess] and closes the dialog, anything else reports.
 */
internal fun handleOAuthRedirect(
    uri: Uri?,
    expectedState: String,
    coordinator: GitHubOAuthCoordinator,
    onDismissRequest: () -> Unit,
    onLoginSuccess: () -> Unit,
    reportFailure: (String) -> Unit,
    canHandleRedirect: () -> Boolean,
    markRedirectHandled: () -> Unit,
    scope: CoroutineScope,
    context: Context
): Boolean {
    if (uri == null || !coordinator.isRedirect(uri)) return false
    if (!canHandleRedirect()) return true
    markRedirectHandled()
    val code = uri.getQueryParameter("code")
    val error = uri.getQueryParameter("error")
    when {
        error != null -> reportFailure(uri.getQueryParameter("error_description") ?: error)
        uri.getQueryParameter("state") != expectedState || code.isNullOrEmpty() ->
            reportFailure(context.getString(R.string.github_login_invalid_redirect))
        else -> scope.launch {
            coordinator.completeLogin(code)
                .onSuccess {
                    onLoginSuccess()
                    onDismissRequest()
                }
                .onFailure { reportFailure(it.message ?: context.getString(R.string.unknown_error)) }
        }
    }
    return true
}

/** Completes a sign-in begun in the browser when [uri] is its redirect; the kept state is used once. */
suspend fun completeExternalLogin(context: Context, uri: Uri) {
    val coordinator = GitHubOAuthCoordinator(context)
    if (!coordinator.isRedirect(uri)) return
    val state = coordinator.preferences.pendingStateFlow.first() ?: return
    coordinator.preferences.savePendingState(null)
    val code = uri.getQueryParameter("code")
    val failure = when {
        uri.getQueryParameter("error") != null -> uri.getQueryParameter("error_description") ?: uri.getQueryParameter("error")
        uri.getQueryParameter("state") != state || code.isNullOrEmpty() -> context.getString(R.string.github_login_invalid_redirect)
        else -> coordinator.completeLogin(code).exceptionOrNull()?.let { it.message ?: context.getString(R.string.unknown_error) }
    }
    if (failure != null) Toast.makeText(context, failure, Toast.LENGTH_LONG).show()
}

internal fun reportFailure(
    scope: CoroutineScope,
    isCompletingLogin: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    snackbarHostState: SnackbarHostState,
    message: String
) {
    isCompletingLogin.value = false
    isLoading.value = false
    scope.launch { snackbarHostState.showSnackbar(message) }
}

/** The same teardown as the HTML preview's, which swallows its errors so disposal never throws. */
internal fun releaseWebView(webView: WebView?) {
    if (webView != null) HtmlPreviewWebViewDisposer(webView).dispose()
}
