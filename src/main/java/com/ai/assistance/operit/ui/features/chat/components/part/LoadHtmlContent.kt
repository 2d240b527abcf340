/*
 * Loads a complete HTML string into the given WebView as UTF-8 text/html, with null base and
 * history URLs.
 */
package com.ai.assistance.operit.ui.features.chat.components.part

import android.webkit.WebView

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.loadHtmlContent(webView: WebView, fullHtml: String) {
    webView.loadDataWithBaseURL(null, fullHtml, "text/html", "UTF-8", null)
}
