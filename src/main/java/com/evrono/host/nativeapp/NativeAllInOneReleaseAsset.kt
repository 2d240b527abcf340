/*
 * Holds one release asset's name, download URL and size as value data.
 */
package com.evrono.host.nativeapp

internal data class NativeAllInOneReleaseAsset(
    val name: String,
    val downloadUrl: String,
    val size: Long,
)
