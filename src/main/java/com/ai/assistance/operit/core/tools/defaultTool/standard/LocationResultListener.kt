/*
 * Bridges Android location callbacks to a suspended coroutine waiting for one Location or null.
 * The first fix resumes the continuation and unregisters the listener, while losing the provider
 * resumes early with the fallback location. Each resume passes a cancellation handler that only
 * logs.
 */
package com.ai.assistance.operit.core.tools.defaultTool.standard

import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle

import com.ai.assistance.operit.util.AppLogger

import kotlinx.coroutines.CancellableContinuation

class LocationResultListener internal constructor(
    private val locationManager: LocationManager,
    private val continuation: CancellableContinuation<Location?>,
    private val lastKnownLocation: Location?
) : LocationListener {
    /**
     * Removes this listener before resuming so the manager stops delivering fixes once the result
     * is handed over.
     */
    override fun onLocationChanged(location: Location) {
        // 位置已获取，移除更新请求
        locationManager.removeUpdates(this)

        // 返回获取到的位置
        continuation.resume(location) {
            AppLogger.e("SystemOperationTools", "位置请求取消", it)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
        // 不需要处理
    }

    override fun onProviderEnabled(provider: String) {
        // 不需要处理
    }

    /**
     * Stops updates and ends the wait early with the last known location, or null if none, unless
     * already resumed.
     */
    override fun onProviderDisabled(provider: String) {
        // A fix or the timeout may already have resumed the continuation, and resuming twice would
        // throw.
        if (continuation.isCompleted) return
        locationManager.removeUpdates(this)

        if (lastKnownLocation != null) {
            continuation.resume(lastKnownLocation) {
                AppLogger.e("SystemOperationTools", "位置请求取消", it)
            }
        } else {
            continuation.resume(null) {
                AppLogger.e("SystemOperationTools", "位置请求取消", it)
            }
        }
    }
}
