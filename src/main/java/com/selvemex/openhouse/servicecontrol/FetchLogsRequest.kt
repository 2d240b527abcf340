/*
 * Asks the HTTP client for one service's logs, passing a count of 80.
 */
package com.selvemex.openhouse.servicecontrol

import com.selvemex.openhouse.core.service.ServiceManagerResult

suspend fun ServiceControlController.fetchLogsRequest(id: String): ServiceManagerResult =
    dependencies.httpClient.getLogs(id, 80)
