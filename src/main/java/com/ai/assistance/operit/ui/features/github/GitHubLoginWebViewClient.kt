/*
 * Watches navigations in the login WebView and passes each URL, with the expected state, to
 * handleOAuthRedirect from both shouldOverrideUrlLoading and onPageStarted. Three MutableState
 * flags are shared with the Compose UI. hasHandledOAuthRedirect becomes true in
 * markRedirectHandled, and after that canHandleRedirect returns false. isLoading and
 * isCompletingLogin drive the progress display. Failures go through reportFailure with the same
 * scope, flags and snackbar host.
 */
package com.ai.assistance.operit.ui.features.github

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

internal class GitHubLoginWebViewClient(
        private val expectedState: String,
        private val coordinator: GitHubOAuthCoordinator,
        private val onDismissRequest: () -> Unit,
        private val onLoginSuccess: () -> Unit,
        private val scope: CoroutineScope,
        private val context: Context,
        private val isCompletingLogin: MutableState<Boolean>,
        private val isLoading: MutableState<Boolean>,
        private val snackbarHostState: SnackbarHostState,
        private val hasHandledOAuthRedirect: MutableState<Boolean>
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Subframe requests return false, so the WebView loads them itself. A null request still
        // falls through, with a null uri.
        if (request != null && !request.isForMainFrame) {
            return false
        }
        // If handleOAuthRedirect returns true, the WebView cancels this navigation; if it returns
        // false, the page loads.
        return handleOAuthRedirect(
                uri = request?.url,
                expectedState = expectedState,
                coordinator = coordinator,
                onDismissRequest = onDismissRequest,
                onLoginSuccess = onLoginSuccess,
                reportFailure = { message ->
                    reportFailure(scope, isCompletingLogin, isLoading, snackbarHostState, message)
                },
                canHandleRedirect = { !hasHandledOAuthRedirect.value },
                markRedirectHandled = {
                    hasHandledOAuthRedirect.value = true
                    isLoading.value = true
                    isCompletingLogin.value = true
                },
                scope = scope,
                context = context
        )
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // Every page start turns the loading indicator on, and onPageFinished decides whether it
        // goes off again.
        isLoading.value = true

        // Checks here too, because navigations that never reach shouldOverrideUrlLoading still
        // start a page. A null url string becomes a null Uri.
        if (handleOAuthRedirect(
                        uri = url?.let(Uri::parse),
                        expectedState = expectedState,
                        coordinator = coordinator,
                        onDismissRequest = onDismissRequest,
                        onLoginSuccess = onLoginSuccess,
                        reportFailure = { message ->
                            reportFailure(
                                    scope,
                                    isCompletingLogin,
                                    isLoading,
                                    snackbarHostState,
                                    message
                            )
                        },
                        canHandleRedirect = { !hasHandledOAuthRedirect.value },
                        markRedirectHandled = {
                            hasHandledOAuthRedirect.value = true
                            isLoading.value = true
                            isCompletingLogin.value = true
                        },
                        scope = scope,
                        context = context
                )
        ) {
            // A redirect that has been handled needs no page, so its load is halted.
            view?.stopLoading()
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Once markRedirectHandled sets isCompletingLogin, finished pages leave isLoading true, so
        // the indicator stays on while login completes.
        if (!isCompletingLogin.value) {
            isLoading.value = false
        }
    }
}
