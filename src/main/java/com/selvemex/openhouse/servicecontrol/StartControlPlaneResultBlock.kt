/*
 * Starts the control plane through the host's controlPlaneBridge with the "manual" tag and returns
 * the command result. Each output line is added to statusMessage as it arrives.
 */
package com.selvemex.openhouse.servicecontrol

import com.selvemex.openhouse.core.ControlPlaneCommandResult
import com.selvemex.openhouse.core.ControlPlaneStartCoordinator
import kotlinx.coroutines.flow.update

internal class StartControlPlaneResultBlock(
    private val controller: ServiceControlController,
) {
    operator fun invoke(): ControlPlaneCommandResult {
        val bridge = controller.dependencies.openHouseHost.controlPlaneBridge()
        return ControlPlaneStartCoordinator.start(bridge, "manual") { stream, line ->
            controller._state.update {
                // Only stderr lines get a tag. Each line is joined to the existing message by
                // appendBoundedLog inside an atomic state update.
                val prefix = if (stream == "stderr") "[stderr] " else ""
                it.copy(
                    statusMessage = controller.appendBoundedLog(it.statusMessage, prefix + line),
                )
            }
        }
    }
}
