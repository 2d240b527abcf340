/*
 * Shuts down a Compose-hosted WebView when its effect is disposed. It first builds a final state
 * snapshot marked not loading and disposed, and reports it as a "disposed" lifecycle event. It
 * then sets the shared disposed flag, answers any pending file chooser, detaches the script
 * handler and WebView reference, and shuts down the action lane. Last, it dismantles the WebView
 * itself.
 */
package com.ai.assistance.operit.ui.common.composedsl

import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.webkit.ScriptHandler
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

internal class ComposeDslWebViewLifecycleDisposeEffect(
    private val webView: WebView,
    private val disposedRef: AtomicBoolean,
    private val scriptHandlerRef: AtomicReference<ScriptHandler?>,
    private val webViewRef: AtomicReference<WebView?>,
    private val actionLane: ComposeDslWebViewActionLane,
    private val stateRef: AtomicReference<ComposeDslWebViewState?>,
    private val controllerDescriptorRef: AtomicReference<ComposeDslWebViewControllerDescriptor?>,
    private val hostContextRef: AtomicReference<ComposeDslWebViewHostContext?>,
    private val callbackIdsRef: AtomicReference<ComposeDslWebViewCallbackIds?>,
    private val onActionRef: AtomicReference<(suspend (String, Any?) -> Any?)?>,
    private val pendingFileChooserCallback: MutableState<ValueCallback<Array<android.net.Uri>>?>,
    private val thisDisposableEffect: DisposableEffectScope
) : DisposableEffectResult {
    override fun dispose() {
        val disposedState = updateStateSnapshot(
            currentState = stateRef,
            controllerDescriptor = controllerDescriptorRef,
            hostContext = hostContextRef,
            callbackIds = callbackIdsRef,
            onAction = onActionRef,
            webView = webView,
            isLoading = false,
            disposed = true
        )
        emitLifecycle(
            state = stateRef,
            callbackIds = callbackIdsRef,
            onAction = onActionRef,
            type = "disposed",
            snapshot = disposedState
        )
        disposedRef.set(true)
        // Passing null answers a waiting file chooser with no selection, so the request does not
        // stay open.
        pendingFileChooserCallback.value?.onReceiveValue(null)
        pendingFileChooserCallback.value = null
        try {
            // getAndSet clears the reference first, so the handler is removed at most once. A
            // removal that throws does not stop the teardown.
            scriptHandlerRef.getAndSet(null)?.remove()
        } catch (_: Throwable) {
        }
        webViewRef.set(null)
        actionLane.shutdown()
        // These steps stop at the first one that throws, and the error is swallowed. destroy comes
        // last because the WebView cannot be used after it.
        runCatching {
            webView.removeJavascriptInterface("__ComposeDslWebViewHostBridge__")
            webView.stopLoading()
            webView.loadUrl("about:blank")
            webView.clearHistory()
            webView.removeAllViews()
            webView.destroy()
        }
    }
}
