/*
 * Registry data: manifests, a cache entry holding manifests with their ETag and update time in
 * milliseconds, and a remote fetch result.
 */
package com.selvemex.openhouse.core.registry

/** One registry manifest: the components a source offers. */
data class RegistryManifest(val source: RegistrySource, val components: List<OpenHouseComponent>)

data class RegistryCacheEntry(val etag: String?, val updatedAtMillis: Long, val manifests: List<RegistryManifest>)

data class RegistryRemoteResult(
    val success: Boolean,
    val etag: String? = null,
    val manifests: List<RegistryManifest> = emptyList(),
    val message: String = "",
)
