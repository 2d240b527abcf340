/*
 * Immutable snapshot of the service-control screen; the controller replaces it through copy.
 */
package com.selvemex.openhouse.servicecontrol

data class ServiceControlState(
    val services: List<OpenHouseService> = emptyList(),
    val controlPlaneState: ControlPlaneState = ControlPlaneState.CHECKING,
    val statusMessage: String = "",
    val isBusy: Boolean = false,
    val activeServiceId: String? = null,
    val logs: Map<String, List<ServiceLogLine>> = emptyMap(),
    val expandedLogs: Set<String> = emptySet(),
)
