/*
 * Runs the control-plane health check through the HTTP client and returns the result unchanged.
 */
package com.selvemex.openhouse.servicecontrol

import com.selvemex.openhouse.core.service.ServiceManagerResult

internal class StartControlPlaneHealthBlock(
    private val controller: ServiceControlController,
) {
    operator fun invoke(): ServiceManagerResult = controller.dependencies.httpClient.healthCheck()
}
