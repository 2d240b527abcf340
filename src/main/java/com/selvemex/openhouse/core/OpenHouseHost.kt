package com.selvemex.openhouse.core

/**
 * What the hosting edition provides to the workspace runtime's screens.
 */
interface OpenHouseHost {
    fun controlPlaneBridge(): ControlPlaneBridge

    fun openHostMaintenance(): HostActionResult
}
