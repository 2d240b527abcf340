/*
 * Undoes a WebView's controller binding when its effect is disposed, but only if both the
 * descriptor and the host context are present. The registry entry is identified by execution
 * context key, binding key and this exact WebView instance.
 */
package com.ai.assistance.operit.ui.common.composedsl

import android.webkit.WebView
import androidx.compose.runtime.DisposableEffectResult

internal class ComposeDslWebViewBindingDisposeEffect(
    private val bindableControllerDescriptor: ComposeDslWebViewControllerDescriptor?,
    private val hostContext: ComposeDslWebViewHostContext?,
    private val webView: WebView
) : DisposableEffectResult {
    override fun dispose() {
        if (bindableControllerDescriptor != null && hostContext != null) {
            ComposeDslWebViewHostRegistry.unbind(
                executionContextKey = hostContext.executionContextKey,
                bindingKey = bindableControllerDescriptor.key,
                webView = webView
            )
        }
    }
}
