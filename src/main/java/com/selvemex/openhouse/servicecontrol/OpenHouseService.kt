/*
 * Maps one service-manager JSON entry to a typed service, with a normalizedId that the screens use
 * as its key.
 */
package com.selvemex.openhouse.servicecontrol

import com.selvemex.openhouse.core.workspace.ComponentServiceState
import org.json.JSONObject

/**
 * A service as the service-manager reports it: {"id", "name", "state"}.
 */
data class OpenHouseService(
    val id: String,
    val name: String,
    val state: ComponentServiceState,
) {
    val normalizedId: String get() = id.sanitizeServiceId()

    companion object {
        // A missing id throws, and a missing name becomes "". The state is upper-cased before
        // lookup, so an absent or unmatched state falls back to UNKNOWN.
        fun fromJson(json: JSONObject): OpenHouseService = OpenHouseService(
            id = json.getString("id"),
            name = json.optString("name"),
            state = runCatching { ComponentServiceState.valueOf(json.optString("state").uppercase()) }
                .getOrDefault(ComponentServiceState.UNKNOWN),
        )
    }
}
