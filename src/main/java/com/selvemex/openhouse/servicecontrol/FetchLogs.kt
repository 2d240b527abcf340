/*
 * Reads a service's recent log lines off the main thread, stores the last 80 under its sanitized
 * id and expands that entry; any failure marks the controller offline instead.
 */
package com.selvemex.openhouse.servicecontrol

import kotlinx.coroutines.flow.update

suspend fun ServiceControlController.fetchLogs(serviceId: String) {
    val safeId = sanitizeServiceId(serviceId)
    // An id that sanitizes to empty returns with no state change.
    if (safeId.isEmpty()) return
    _state.update { it.copy(statusMessage = "正在读取 $safeId 日志...") }
    runCatching {
        requireSuccess(onIo { fetchLogsRequest(safeId) })
            .logLines
            .map { line -> ServiceLogLine(line.time, line.stream, line.message) }
    }.onSuccess { logs ->
        _state.update {
            it.copy(
                statusMessage = "$safeId 日志已读取。",
                logs = it.logs + (safeId to logs.takeLast(80)),
                expandedLogs = it.expandedLogs + safeId
            )
        }
    }.onFailure { error ->
        markOffline("$safeId 日志读取失败：${readableError(error)}")
    }
}
