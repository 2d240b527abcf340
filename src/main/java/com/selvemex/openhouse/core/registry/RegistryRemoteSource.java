/*
 * Fetches the registry from a remote source in a single call.
 */
package com.selvemex.openhouse.core.registry;

public interface RegistryRemoteSource {
    RegistryRemoteResult loadRegistry();
}
