/*
 * Hands the workspace runtime a control-plane bridge built on the application context, and a
 * maintenance action that launches Termux. If the package manager has no launch intent for Termux,
 * it returns a failed result with a message.
 */
package com.evrono.host.nativeapp

import android.content.Context
import android.content.Intent
import com.selvemex.openhouse.core.ControlPlaneBridge
import com.selvemex.openhouse.core.HostActionResult
import com.selvemex.openhouse.core.OpenHouseHost

/**
 * The native edition: the control plane and its maintenance live in the external Termux app.
 */
class NativeOpenHouseHost(context: Context) : OpenHouseHost {
    private val appContext = context.applicationContext ?: context

    override fun controlPlaneBridge(): ControlPlaneBridge = NativeControlPlaneBridge(appContext)

    override fun openHostMaintenance(): HostActionResult {
        val intent = appContext.packageManager.getLaunchIntentForPackage(NativeExternalHostInspector.TERMUX_PACKAGE)
            ?: return HostActionResult(false, "Termux 未安装，无法打开维护。")
        // Starting an activity from a non-activity context such as the application context
        // requires FLAG_ACTIVITY_NEW_TASK.
        appContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return HostActionResult(true)
    }
}
