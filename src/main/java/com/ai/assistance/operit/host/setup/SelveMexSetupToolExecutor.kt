/*
 * Routes setup tool names to host operations and returns their result. Callers can check handles
 * before execute, because execute throws IllegalStateException for any name its when does not
 * match. Most names map directly onto a method of the OperitHostOperations that the provider
 * returns. open_selvemex instead returns the contract's open action and starts the activity named
 * in its details.
 */
package com.ai.assistance.operit.host.setup

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.ai.assistance.operit.host.OperitHostOperationResult
import com.ai.assistance.operit.host.OperitHostOperations
import org.json.JSONObject

internal class SelveMexSetupToolExecutor(
    private val operationsProvider: () -> OperitHostOperations
) {
    fun handles(toolName: String): Boolean = toolName in SelveMexSetupContract.toolNames

    /**
     * context is passed on to the operations that take it and must be non-null for open_selvemex.
     * args is read only for write_service_manager_connection, where a missing key makes getString
     * throw JSONException.
     */
    suspend fun execute(
        toolName: String,
        context: Context?,
        args: JSONObject = JSONObject()
    ): OperitHostOperationResult {
        // The provider is called on every execute, even for open_selvemex, which never uses the
        // result.
        val operations = operationsProvider()
        return when (toolName) {
            "get_selvemex_setup_status" ->
                operations.selveMexSetupStatus()
            "inspect_selvemex_setup" -> operations.inspectSelveMexSetup()
            "start_selvemex_setup" -> operations.startSelveMexSetup()
            "verify_termux_run_command" -> operations.verifyTermuxRunCommand()
            "prepare_persistent_termux" -> operations.preparePersistentTermux()
            "prepare_runtime_host" -> operations.prepareRuntimeHost(context)
            "ensure_openhouse_connection_bridge" -> operations.ensureOpenHouseConnectionBridge()
            "store_service_manager_connection" ->
                operations.storeServiceManagerConnection()
            "configure_termux_external_apps" ->
                operations.configureTermuxExternalApps()
            "open_selvemex" ->
                SelveMexSetupContract.openSelveMexAction().also { open(context!!, it.details.getValue("activity")) }
            "write_service_manager_connection" ->
                operations.writeServiceManagerConnection(
                    args.getString(
                        "serviceManagerBaseUrl"
                    ),
                    args.getString("token")
                )
            "request_termux_home_access" ->
                operations.requestTermuxHomeAccess(context)
            "request_termux_run_command_permission" ->
                operations.requestTermuxRunCommandPermission(context)
            else -> error("Unknown SelveMex setup tool: $toolName")
        }
    }

    private fun open(context: Context, activity: String) {
        // The component uses the context's own package name with the given class name, so it
        // resolves to an activity in this app's package.
        val intent = Intent().setClassName(context, activity)
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK, or Android refuses the launch.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
