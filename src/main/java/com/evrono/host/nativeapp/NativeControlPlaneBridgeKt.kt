@file:JvmName("NativeControlPlaneBridgeKt")

package com.evrono.host.nativeapp

fun buildNativeControlPlaneStartRequest(
    termuxPackage: String = "com.termux",
): NativeTermuxCommandRequest {
    // With the default package, the command runs
    // /data/data/com.termux/files/usr/bin/openhouse-control-plane-start from the home directory.
    val prefix = "/data/data/$termuxPackage/files/usr"
    val home = "/data/data/$termuxPackage/files/home"
    return NativeTermuxCommandRequest(
        path = "$prefix/bin/openhouse-control-plane-start",
        label = "$prefix/bin/openhouse-control-plane-start",
        args = emptyList(),
        workingDirectory = home,
    )
}
