/*
 * Reports network state from the capabilities of the active network, taken from
 * ConnectivityManager. Both public methods share one lookup that yields null when the service or
 * the active network is missing.
 */
package com.ai.assistance.operit.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object NetworkUtils {
    private fun capabilities(context: Context): NetworkCapabilities? {
        val manager = context.getSystemService(ConnectivityManager::class.java) ?: return null
        // The elvis return inside the argument leaves capabilities early with null when there is
        // no active network.
        return manager.getNetworkCapabilities(manager.activeNetwork ?: return null)
    }

    fun isNetworkAvailable(context: Context): Boolean =
        capabilities(context)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    /** "WIFI", "MOBILE", "ETHERNET", "OTHER", or "NONE" without a network. */
    fun getNetworkType(context: Context): String {
        val caps = capabilities(context) ?: return "NONE"
        return when {
            // The order of checks matters: a network with both Wi-Fi and cellular transports
            // reports WIFI.
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "MOBILE"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ETHERNET"
            else -> "OTHER"
        }
    }
}
