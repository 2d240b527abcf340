/*
 * Cancellation handler that unregisters the location listener on the main dispatcher, blocking the
 * calling thread until that finishes, and logs any failure.
 */
package com.ai.assistance.operit.core.tools.defaultTool.standard

import android.location.LocationManager

import com.ai.assistance.operit.util.AppLogger

import kotlinx.coroutines.Dispatchers

internal class LocationUpdatesRemover(
    private val locationManager: LocationManager,
    private val locationListener: LocationResultListener
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        try {
            kotlinx.coroutines.runBlocking(Dispatchers.Main) {
                locationManager.removeUpdates(locationListener)
            }
        } catch (e: Exception) {
            // Exceptions from removal are logged here and not rethrown from the handler.
            AppLogger.e("SystemOperationTools", "移除位置更新失败", e)
        }
    }
}
