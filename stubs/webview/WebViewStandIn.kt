/*
 * Stand-in for the device's WebView engine, which can't be had here: Robolectric's WebView loads no page. Installed as
 * its shadow (@Config(shadows = [WebViewStandIn::class])), it plays a page load for loadUrl as the engine reports it
 * to the WebViewClient: the page starts; an http(s) page is fetched, and a redirect it answers with is offered to
 * shouldOverrideUrlLoading and followed unless the client takes it; then the page joins the back-forward list and
 * finishes. A WebView with no client of its own gets a default one, as the engine gives. It runs no script and draws
 * nothing. The start's browser follows redirects through [redirect] too.
 */
package stubs

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowWebView

@Implements(WebView::class)
class WebViewStandIn : ShadowWebView() {
    @RealObject private lateinit var view: WebView

    @Implementation
    override fun loadUrl(url: String) {
        super.loadUrl(url)
        Handler(Looper.getMainLooper()).post { navigate(url) }
    }

    @Implementation
    override fun getWebViewClient(): WebViewClient = super.getWebViewClient() ?: WebViewClient()

    private fun navigate(url: String) {
        val client = view.webViewClient
        client.onPageStarted(view, url, null)
        val location = if (url.startsWith("http")) runCatching { redirect(url) }.getOrNull() else null
        if (location == null) client.onPageFinished(view, url.also(::pushEntryToHistory))
        else if (!client.shouldOverrideUrlLoading(view, Request(Uri.parse(location)))) navigate(location)
    }

    private class Request(private val url: Uri) : WebResourceRequest {
        override fun getUrl() = url
        override fun isForMainFrame() = true
        override fun isRedirect() = true
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    companion object {
        /** Where the page at [url] redirects to, or null when it is a page. */
        fun redirect(url: String): String? = (URL(url).openConnection() as HttpURLConnection).run {
            instanceFollowRedirects = false
            try {
                if (responseCode in 300..399) getHeaderField("Location")?.let { URI(url).resolve(it).toString() } else null
            } finally {
                disconnect()
            }
        }
    }
}
