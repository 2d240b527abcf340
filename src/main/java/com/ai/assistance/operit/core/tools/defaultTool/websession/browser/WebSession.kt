package com.ai.assistance.operit.core.tools.defaultTool.websession.browser

import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ai.assistance.operit.core.tools.defaultTool.websession.userscript.storage.UserscriptRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.Json

/** One entry of a web session's back-forward history. */
data class WebSessionSessionHistoryItem(val index: Int, val title: String, val url: String, val isCurrent: Boolean)

/**
 * One browsing session: a WebView that, on each page it finishes, runs the enabled userscripts
 * that match the page (handed over as one bootstrap payload) and logs that it did; and its history.
 */
class WebSession(context: Context, private val userscripts: UserscriptRepository) {
    private val _history = MutableStateFlow(emptyList<WebSessionSessionHistoryItem>())
    val history: StateFlow<List<WebSessionSessionHistoryItem>> = _history

    val webView = WebView(context).apply {
        settings.javaScriptEnabled = true
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                runUserscripts(url)
                refreshHistory()
            }
        }
    }

    fun load(url: String) {
        webView.loadUrl(url)
        refreshHistory()
    }

    fun select(item: WebSessionSessionHistoryItem) = goBy(item.index - webView.copyBackForwardList().currentIndex)

    /** Moves [steps] entries back (negative) or forward in the history, if it has them. */
    fun goBy(steps: Int) {
        if (webView.canGoBackOrForward(steps)) webView.goBackOrForward(steps)
        refreshHistory()
    }

    private fun refreshHistory() {
        val list = webView.copyBackForwardList()
        _history.value = (0 until list.size).map { index ->
            val entry = list.getItemAtIndex(index)
            WebSessionSessionHistoryItem(index, entry.title?.takeIf { it.isNotBlank() } ?: entry.url, entry.url, index == list.currentIndex)
        }
    }

    private fun runUserscripts(url: String) {
        val payload = userscripts.bootstrapPayload(url)
        if (payload.scripts.isEmpty()) return
        webView.evaluateJavascript(
            "(function(payload){payload.scripts.forEach(function(s){try{new Function(s.code)()}catch(e){console.error(s.name+': '+e)}})})(" +
                    Json.encodeToString(payload) + ")", null
        )
        payload.scripts.forEach { userscripts.log(it.id, "info", "Injected into page", url) }
    }
}
