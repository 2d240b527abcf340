/*
 * Runs the same WebView teardown sequence when the owning Compose effect leaves composition.
 */
package com.ai.assistance.operit.ui.common.markdown

import android.webkit.WebView
import androidx.compose.runtime.DisposableEffectResult

private class MermaidWebViewDisposer(
    private val webView: WebView
) : DisposableEffectResult {
    override fun dispose() {
        // Any error from these calls is caught, so disposal never throws.
        try {
            webView.stopLoading()
            webView.loadUrl("about:blank")
            webView.clearHistory()
            webView.removeAllViews()
            webView.destroy()
        } catch (_: Throwable) {
        }
    }
}
