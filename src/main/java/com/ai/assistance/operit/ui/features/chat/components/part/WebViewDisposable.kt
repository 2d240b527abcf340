/*
 * Tears down a WebView when the owning Compose disposable effect ends.
 */
package com.ai.assistance.operit.ui.features.chat.components.part

import android.webkit.WebView

import androidx.compose.runtime.DisposableEffectResult

private class WebViewDisposable(
    private val webView: WebView
) : DisposableEffectResult {
    override fun dispose() {
        // runCatching swallows any exception, so a failing teardown step never escapes dispose and
        // skips the steps after it.
        runCatching {
            webView.stopLoading()
            webView.loadUrl("about:blank")
            webView.clearHistory()
            webView.removeAllViews()
            webView.destroy()
        }
    }
}
