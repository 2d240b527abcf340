/*
 * Sends a service action for one id through the HTTP client, returning the manager result
 * directly.
 */
package com.selvemex.openhouse.servicecontrol

import com.selvemex.openhouse.core.service.ServiceAction
import com.selvemex.openhouse.core.service.ServiceManagerResult

suspend fun ServiceControlController.runActionRequest(
    id: String,
    action: ServiceAction
): ServiceManagerResult = dependencies.httpClient.runAction(id, action)
