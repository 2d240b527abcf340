/*
 * Holds the package names returned by an app listing and renders them as text under a header that
 * says whether system apps were included.
 */
package com.ai.assistance.operit.core.tools

import kotlinx.serialization.Serializable

/**
 * Data class specialized for installed application list results.
 */
@Serializable
data class AppListData(
        val includesSystemApps: Boolean,
        val packages: List<String>
) : ToolResultData() {
    override fun toString(): String {
        val appType = if (includesSystemApps) "All Apps" else "Third-Party Apps"
        // Each package goes on its own line; an empty list yields just the header and a trailing
        // newline.
        return "Installed $appType List:\n${packages.joinToString("\n")}"
    }
}
