/*
 * Lists the host setup tool names that registration turns into assistant tools. openSelveMexAction
 * answers with a successful result whose "activity" detail names the host workspace screen to
 * open.
 */
package com.ai.assistance.operit.host.setup

import com.ai.assistance.operit.host.OperitHostOperationResult

object SelveMexSetupContract {
    val toolNames: Set<String> = setOf(
        "get_selvemex_setup_status",
        "inspect_selvemex_setup",
        "start_selvemex_setup",
        "verify_termux_run_command",
        "prepare_persistent_termux",
        "prepare_runtime_host",
        "ensure_openhouse_connection_bridge",
        "store_service_manager_connection",
        "configure_termux_external_apps",
        "open_selvemex",
        "write_service_manager_connection",
        "request_termux_home_access",
        "request_termux_run_command_permission",
    )

    fun openSelveMexAction(): OperitHostOperationResult =
        OperitHostOperationResult(true, "Open the host workspace", mapOf("activity" to "com.selvemex.openhouse.feature.OpenHouseActivity"))
}
