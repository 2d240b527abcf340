/*
 * Forwards a host maintenance request and returns the host's action result unchanged.
 */
package com.selvemex.openhouse.servicecontrol

import com.selvemex.openhouse.core.HostActionResult

suspend fun ServiceControlController.openMaintenanceRequest(): HostActionResult =
    dependencies.openHouseHost.openHostMaintenance()
