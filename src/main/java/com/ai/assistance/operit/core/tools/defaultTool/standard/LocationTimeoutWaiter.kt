/*
 * Ends a location wait after a fixed number of seconds if nothing resumed it first, unregistering
 * the listener and falling back to the last known location, which may be null.
 */
package com.ai.assistance.operit.core.tools.defaultTool.standard

import android.location.Location
import android.location.LocationManager

import com.ai.assistance.operit.util.AppLogger

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LocationTimeoutWaiter(
    private val timeout: Int,
    private val continuation: CancellableContinuation<Location?>,
    private val locationManager: LocationManager,
    private val locationListener: LocationResultListener,
    private val lastKnownLocation: Location?
) {
    /**
     * The timeout is in seconds, so a timeout of 10 becomes a 10000 ms delay.
     */
    internal suspend fun run() {
        // 设置超时
        kotlinx.coroutines.delay(timeout * 1000L)

        withContext(Dispatchers.Main) {
            // Skips the fallback when a fix or provider loss already finished the wait, avoiding a
            // second resume.
            if (!continuation.isCompleted) {
                locationManager.removeUpdates(locationListener)
                continuation.resume(lastKnownLocation) {
                    AppLogger.e("SystemOperationTools", "位置请求取消", it)
                }
            }
        }
    }
}
