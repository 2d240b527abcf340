/*
 * Names four possible origins of registry data, from the service API to built-ins only.
 */
package com.selvemex.openhouse.core.registry;

public enum RegistrySource {
    SERVICE_MANAGER_API,
    APP_CACHE,
    LEGACY_FILE,
    BUILTINS_ONLY
}
