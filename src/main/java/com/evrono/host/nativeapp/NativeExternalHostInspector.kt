/*
 * Checks whether Termux is installed and whether it offers a service for its RUN_COMMAND intent.
 * Both results go into an inspection whose canUseTermuxRunCommand needs both to hold.
 */
package com.evrono.host.nativeapp

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

object NativeExternalHostInspector {
    const val TERMUX_PACKAGE = "com.termux"

    fun inspect(context: Context): NativeExternalHostInspection {
        val packageManager = context.packageManager
        try {
            // The call is made only for its NameNotFoundException: a missing package means ABSENT
            // with no service.
            packageManager.getPackageInfo(TERMUX_PACKAGE, 0)
        } catch (_: PackageManager.NameNotFoundException) {
            return NativeExternalHostInspection(NativeExternalHostState.ABSENT, runCommandService = false)
        }
        val runCommand = Intent("$TERMUX_PACKAGE.RUN_COMMAND").setPackage(TERMUX_PACKAGE)
        return NativeExternalHostInspection(
            NativeExternalHostState.EXTERNAL_TERMUX,
            runCommandService = packageManager.queryIntentServices(runCommand, 0).isNotEmpty(),
        )
    }
}

data class NativeExternalHostInspection(
    val state: NativeExternalHostState,
    val runCommandService: Boolean,
) {
    /**
     * ABSENT always comes with runCommandService false, so this is true only for an installed
     * Termux that has a matching service.
     */
    fun canUseTermuxRunCommand(): Boolean = state != NativeExternalHostState.ABSENT && runCommandService
}
