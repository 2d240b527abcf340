/*
 * Queries NetworkUtils for availability and connection type and bundles both into one
 * NetworkStateSnapshot. monitorNetworkState calls it on the IO dispatcher.
 */
package com.ai.assistance.operit.ui.main

import android.content.Context

import com.ai.assistance.operit.util.NetworkUtils

internal fun loadNetworkStateSnapshot(appContext: Context): NetworkStateSnapshot {
    return NetworkStateSnapshot(
        isAvailable = NetworkUtils.isNetworkAvailable(appContext),
        type = NetworkUtils.getNetworkType(appContext)
    )
}
