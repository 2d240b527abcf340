/*
 * Sends one action for one service through the HTTP client using its normalizedId. It returns the
 * raw result without changing controller state or catching errors.
 */
package com.selvemex.openhouse.servicecontrol

import com.selvemex.openhouse.core.service.ServiceAction
import com.selvemex.openhouse.core.service.ServiceManagerResult

internal class RunBulkActionResultBlock(
    private val service: OpenHouseService,
    private val controller: ServiceControlController,
    private val action: ServiceAction,
) {
    operator fun invoke(): ServiceManagerResult = controller.dependencies.httpClient.runAction(service.normalizedId, action)
}
