/*
 * A Compose disposable-effect result that passes the held WebView, which may be null, to
 * releaseWebView when the effect is disposed.
 */
package com.ai.assistance.operit.ui.features.github

import android.webkit.WebView

import androidx.compose.runtime.DisposableEffectResult

internal class WebViewReleaseEffect(private val webView: WebView?) :
        DisposableEffectResult {
    override fun dispose() {
        releaseWebView(webView)
    }
}
