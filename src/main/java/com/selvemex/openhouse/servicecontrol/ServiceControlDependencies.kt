/*
 * Bundles the service-manager client and the host that the service-control controller uses.
 */
package com.selvemex.openhouse.servicecontrol

import com.selvemex.openhouse.core.OpenHouseHost
import com.selvemex.openhouse.core.service.ServiceManagerClient

class ServiceControlDependencies(
    val httpClient: ServiceManagerClient,
    val openHouseHost: OpenHouseHost,
)
