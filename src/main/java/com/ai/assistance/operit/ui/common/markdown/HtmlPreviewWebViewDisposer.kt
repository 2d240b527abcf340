/*
 * Tears down a preview WebView when its Compose effect is disposed. Loading stops, the page is
 * blanked, and history and child views are cleared.
 */
package com.ai.assistance.operit.ui.common.markdown

import android.webkit.WebView
import androidx.compose.runtime.DisposableEffectResult

internal class HtmlPreviewWebViewDisposer(
    private val webView: WebView
) : DisposableEffectResult {
    override fun dispose() {
        try {
            webView.stopLoading()
            webView.loadUrl("about:blank")
            webView.clearHistory()
            webView.removeAllViews()
            // Destroy comes last because the WebView must not be used after it.
            webView.destroy()
        } catch (_: Throwable) {
        }
    }
}
