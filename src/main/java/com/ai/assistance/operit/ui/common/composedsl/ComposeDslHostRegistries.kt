package com.ai.assistance.operit.ui.common.composedsl

import android.webkit.WebView
import androidx.compose.runtime.MutableState
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** A file pick a module asked for; [onComplete] gets the picked files' URIs or the failure. */
class ComposeDslPendingFilePickerLaunch(val onComplete: (Result<List<String>>) -> Unit)

/** The screen that shows the file picker for each execution context. */
object ComposeDslFilePickerHostRegistry {
    private val hosts = ConcurrentHashMap<String, MutableState<ComposeDslPendingFilePickerLaunch?>>()

    fun bind(executionContextKey: String, pendingLaunch: MutableState<ComposeDslPendingFilePickerLaunch?>) {
        hosts[executionContextKey] = pendingLaunch
    }

    fun unbind(executionContextKey: String) {
        hosts.remove(executionContextKey)
    }
}

/** Names a WebView a module drives: [key] binds it in its execution context. */
class ComposeDslWebViewControllerDescriptor(val key: String)

class ComposeDslWebViewHostContext(val executionContextKey: String)

/** The module's callback ids for a WebView's events. */
class ComposeDslWebViewCallbackIds(val onLifecycle: String?)

/** What a WebView shows, as the module sees it. */
data class ComposeDslWebViewState(
    val url: String?,
    val title: String?,
    val canGoBack: Boolean,
    val canGoForward: Boolean,
    val isLoading: Boolean,
    val disposed: Boolean
)

/** Runs a WebView's calls to the module one after another. */
class ComposeDslWebViewActionLane {
    private val executor = Executors.newSingleThreadExecutor()

    fun shutdown() {
        executor.shutdown()
    }
}

/** The live WebViews of each execution context, by binding key. */
object ComposeDslWebViewHostRegistry {
    private val webViews = ConcurrentHashMap<String, ConcurrentHashMap<String, WebView>>()

    fun clearExecutionContext(executionContextKey: String) {
        webViews.remove(executionContextKey)
    }

    fun unbind(executionContextKey: String, bindingKey: String, webView: WebView) {
        webViews[executionContextKey]?.remove(bindingKey, webView)
    }
}

/** Takes a snapshot of [webView], keeps it in [currentState] and returns it. */
fun updateStateSnapshot(
    currentState: AtomicReference<ComposeDslWebViewState?>,
    controllerDescriptor: AtomicReference<ComposeDslWebViewControllerDescriptor?>,
    hostContext: AtomicReference<ComposeDslWebViewHostContext?>,
    callbackIds: AtomicReference<ComposeDslWebViewCallbackIds?>,
    onAction: AtomicReference<(suspend (String, Any?) -> Any?)?>,
    webView: WebView,
    isLoading: Boolean,
    disposed: Boolean
): ComposeDslWebViewState = ComposeDslWebViewState(
    webView.url, webView.title, webView.canGoBack(), webView.canGoForward(), isLoading, disposed
).also { currentState.set(it) }

/** Tells the module's lifecycle callback, if it has one, about event [type] with [snapshot]. */
fun emitLifecycle(
    state: AtomicReference<ComposeDslWebViewState?>,
    callbackIds: AtomicReference<ComposeDslWebViewCallbackIds?>,
    onAction: AtomicReference<(suspend (String, Any?) -> Any?)?>,
    type: String,
    snapshot: ComposeDslWebViewState
) {
    val callbackId = callbackIds.get()?.onLifecycle ?: return
    val action = onAction.get() ?: return
    val payload = mapOf(
        "type" to type, "url" to snapshot.url, "title" to snapshot.title, "canGoBack" to snapshot.canGoBack,
        "canGoForward" to snapshot.canGoForward, "isLoading" to snapshot.isLoading, "disposed" to snapshot.disposed
    )
    CoroutineScope(Dispatchers.Default).launch { action(callbackId, payload) }
}
