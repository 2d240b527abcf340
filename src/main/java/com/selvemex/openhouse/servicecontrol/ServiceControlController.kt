/*
 * Holds the service-control screen's state in a StateFlow and changes it through copy updates.
 * Every request except maintenance goes through exclusive, which hands the previously launched job
 * and the target id to RunExclusiveBlock. Requests call the service-manager through onIo, turn
 * failures into readable status text, and usually finish by reloading the list, which also sets
 * the control plane ONLINE or OFFLINE. Status messages either replace the text or are appended and
 * trimmed to the last 40 lines.
 */
package com.selvemex.openhouse.servicecontrol

import com.selvemex.openhouse.core.ControlPlaneCommandResult
import com.selvemex.openhouse.core.service.ServiceAction
import com.selvemex.openhouse.core.service.ServiceManagerResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The service-control screen's state machine. Requests run one after another, each marking the
 * screen busy while it runs.
 */
class ServiceControlController(
    val dependencies: ServiceControlDependencies,
    private val scope: CoroutineScope,
) {
    /**
     * Kept internal so helpers in this module can update it; the screen reads only the read-only
     * state.
     */
    internal val _state = MutableStateFlow(ServiceControlState())
    val state: StateFlow<ServiceControlState> = _state.asStateFlow()
    /**
     * The most recently launched exclusive job, passed on to the next request.
     */
    private var lastJob: Job? = null

    /**
     * Only a successful reload reports "refreshed"; on failure, reloadServices has already set the
     * offline message.
     */
    fun refresh(): Job = exclusive(ALL_SERVICES) {
        if (reloadServices()) _state.update { it.copy(statusMessage = "服务列表已刷新。") }
    }

    fun runAction(serviceId: String, action: ServiceAction): Job =
        exclusive(serviceId) { RunActionBlock(serviceId, action, this)() }

    /** The control plane is left out of the actions that would cut the screen off from it. */
    fun runBulkAction(action: ServiceAction): Job = exclusive(ALL_SERVICES) {
        // Works from the list as last loaded. For example, a bulk STOP over [control-plane, web]
        // sends STOP only to web, while START and REPAIR reach both.
        val failures = _state.value.services
            .filterNot { it.normalizedId.isControlPlaneService() && blocksControlPlane(action) }
            .mapNotNull { service ->
                val result = runCatching { onIo { RunBulkActionResultBlock(service, this, action)() } }
                    .getOrElse { ServiceManagerResult(false, readableError(it)) }
                // Failures are collected as "id：message" and later joined with "；".
                if (result.success) null else "${service.normalizedId}：${result.message}"
            }
        // When the reload fails, its offline message stands and this summary is dropped.
        if (!reloadServices()) return@exclusive
        _state.update {
            it.copy(
                statusMessage = if (failures.isEmpty()) {
                    "全部${label(action)}已提交。"
                } else {
                    "部分服务${label(action)}失败：" + failures.joinToString("；")
                },
            )
        }
    }

    /** Collapses shown logs, or reads them. */
    fun toggleLogs(serviceId: String): Job? {
        // Sanitized so the key matches normalizedId, which the screen passes in and looks up.
        val id = sanitizeServiceId(serviceId)
        // Collapsing sends no request and returns null.
        if (id in _state.value.expandedLogs) {
            _state.update { it.copy(expandedLogs = it.expandedLogs - id) }
            return null
        }
        return exclusive(id) { fetchLogs(id) }
    }

    fun startControlPlane(): Job = exclusive(CONTROL_PLANE_SERVICE_ID) {
        // Shows CHECKING at once; the later steps append to this line rather than replacing it.
        _state.update { it.copy(controlPlaneState = ControlPlaneState.CHECKING, statusMessage = "正在启动运行中枢...") }
        // A thrown error is treated as exit code 1, with the error text in the third field.
        val result = runCatching { onIo { StartControlPlaneResultBlock(this)() } }
            .getOrElse { ControlPlaneCommandResult(1, "", readableError(it)) }
        if (result.exitCode != 0) {
            // appendBoundedLog keeps the start line and adds the reason, trimmed to the last
            // MAX_MESSAGE_LINES lines.
            markOffline(appendBoundedLog(_state.value.statusMessage, "运行中枢启动失败（退出码 ${result.exitCode}）。"))
            return@exclusive
        }
        // Reached only after a zero exit code; the health result decides between offline and
        // online.
        val health = onIo { StartControlPlaneHealthBlock(this)() }
        if (!health.success) {
            markOffline(appendBoundedLog(_state.value.statusMessage, "运行中枢未响应：${health.message}"))
            return@exclusive
        }
        _state.update {
            it.copy(controlPlaneState = ControlPlaneState.ONLINE, statusMessage = appendBoundedLog(it.statusMessage, "运行中枢已启动。"))
        }
        // Its result is ignored; a failed reload itself marks the screen offline with its own
        // message.
        reloadServices()
    }

    /**
     * Launched directly on the scope, so it neither waits for an earlier request nor becomes
     * lastJob.
     */
    fun openMaintenance(): Job = scope.launch {
        val result = openMaintenanceRequest()
        // A blank message leaves the current status as it is.
        if (result.message.isNotBlank()) _state.update { it.copy(statusMessage = result.message) }
    }

    fun sanitizeServiceId(id: String): String = id.sanitizeServiceId()

    /**
     * Throws IllegalStateException with the server message, or a fixed text when that is blank;
     * callers' runCatching turns it into status text.
     */
    fun requireSuccess(result: ServiceManagerResult): ServiceManagerResult {
        check(result.success) { result.message.ifBlank { "service-manager 请求失败。" } }
        return result
    }

    fun markOffline(message: String) {
        _state.update { it.copy(controlPlaneState = ControlPlaneState.OFFLINE, statusMessage = message) }
    }

    /**
     * Falls back to the class's simple name, such as "SocketTimeoutException", when the message is
     * null or blank.
     */
    fun readableError(error: Throwable): String = error.message?.takeIf { it.isNotBlank() } ?: error.javaClass.simpleName

    fun label(action: ServiceAction): String = when (action) {
        ServiceAction.START -> "启动"
        ServiceAction.STOP -> "停止"
        ServiceAction.RESTART -> "重启"
        ServiceAction.REPAIR -> "修复"
    }

    /**
     * The actions that would cut the screen off from the control plane it talks through.
     */
    fun blocksControlPlane(action: ServiceAction): Boolean = action == ServiceAction.STOP || action == ServiceAction.RESTART

    /**
     * Throws when the request fails or the body is null; a missing id in the body also throws.
     */
    suspend fun loadStatus(id: String): OpenHouseService =
        OpenHouseService.fromJson(requireNotNull(onIo { requireSuccess(dependencies.httpClient.getStatus(id)) }.body))

    /**
     * An already known service is replaced in place, keeping list order; an unknown one is
     * appended.
     */
    fun replaceService(service: OpenHouseService) {
        _state.update { state ->
            val known = state.services.any { it.normalizedId == service.normalizedId }
            state.copy(
                services = if (known) {
                    state.services.map { if (it.normalizedId == service.normalizedId) service else it }
                } else {
                    state.services + service
                },
            )
        }
    }

    /** Keeps the last lines of a growing message. */
    fun appendBoundedLog(current: String, line: String): String =
        (if (current.isEmpty()) line else "$current\n$line").lines().takeLast(MAX_MESSAGE_LINES).joinToString("\n")

    /** False, with the screen marked offline, when the list can't be read. */
    private suspend fun reloadServices(): Boolean = runCatching {
        // A failed request throws through requireSuccess; a null body or missing array becomes an
        // empty list and still counts as success.
        val services = onIo { requireSuccess(dependencies.httpClient.listServices()) }.body?.optJSONArray("services")
        // The !! is reached only when length is above zero, which requires services to be
        // non-null.
        List(services?.length() ?: 0) { OpenHouseService.fromJson(services!!.getJSONObject(it)) }
    }.fold(
        onSuccess = { services ->
            _state.update { it.copy(services = services, controlPlaneState = ControlPlaneState.ONLINE) }
            true
        },
        onFailure = { error ->
            markOffline("无法读取服务列表：${readableError(error)}")
            false
        },
    )

    private fun exclusive(activeServiceId: String, block: suspend () -> Unit): Job {
        // Read before launching, so the new job receives its predecessor rather than itself.
        val previous = lastJob
        return scope.launch { RunExclusiveBlock(activeServiceId, previous, this@ServiceControlController, block)() }
            .also { lastJob = it }
    }

    private companion object {
        /**
         * Used as the target id for whole-list requests; it can never equal a sanitized service
         * id.
         */
        const val ALL_SERVICES = "*"
        const val MAX_MESSAGE_LINES = 40
    }
}
