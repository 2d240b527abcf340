/*
 * Keeps two Compose states in step with the device connection by loading a fresh snapshot in each
 * round.
 */
package com.ai.assistance.operit.ui.main

import android.content.Context

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// Polls the network state on the IO dispatcher every 10 seconds.
internal suspend fun monitorNetworkState(
    appContext: Context,
    isNetworkAvailableState: MutableState<Boolean>,
    networkTypeState: MutableState<String>
) {
    // Loops until the calling coroutine is cancelled, which takes effect at withContext or delay.
    while (true) {
        val snapshot = withContext(Dispatchers.IO) { loadNetworkStateSnapshot(appContext) }
        // Runs after withContext returns, so the state writes happen on the caller's dispatcher
        // rather than on IO.
        isNetworkAvailableState.value = snapshot.isAvailable
        networkTypeState.value = snapshot.type
        delay(10000)
    }
}
