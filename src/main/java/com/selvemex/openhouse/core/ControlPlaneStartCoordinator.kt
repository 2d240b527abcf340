package com.selvemex.openhouse.core

import android.util.Log

/**
 * Runs one control-plane start at a time; a second caller waits for the first to finish.
 */
object ControlPlaneStartCoordinator {
    private const val LOG_TAG = "ControlPlaneStart"

    @Synchronized
    fun start(
        bridge: ControlPlaneBridge,
        reason: String,
        listener: ControlPlaneOutputListener?,
    ): ControlPlaneCommandResult {
        Log.i(LOG_TAG, "Starting control plane reason=$reason")
        val result = bridge.start(listener)
        Log.i(LOG_TAG, "Control plane start finished reason=$reason exit=${result.exitCode}")
        return result
    }
}
