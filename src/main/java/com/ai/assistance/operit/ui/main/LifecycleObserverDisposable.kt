/*
 * Undoes a lifecycle-observer registration when its Compose effect leaves composition: it first
 * detaches the observer from the owner's lifecycle, then passes the shared installed flag to
 * clearGateways.
 */
package com.ai.assistance.operit.ui.main

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import kotlin.jvm.internal.Ref

internal class LifecycleObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    private val installed: Ref.BooleanRef
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
        clearGateways(installed)
    }
}
