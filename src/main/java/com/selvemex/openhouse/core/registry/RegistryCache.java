/*
 * Stores registry manifests with their etag and update time, for later loading or clearing.
 */
package com.selvemex.openhouse.core.registry;

import java.util.List;

public interface RegistryCache {
    RegistryCacheEntry load();
    void save(String etag, long updatedAtMillis, List<RegistryManifest> manifests);
    void clear();
}
