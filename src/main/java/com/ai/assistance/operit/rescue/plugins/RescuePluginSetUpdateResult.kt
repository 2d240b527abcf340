/*
 * Holds an update outcome: new and optional previous revision, updated plugin ids, offline-set
 * flag and optional detail.
 */
package com.ai.assistance.operit.rescue.plugins

data class RescuePluginSetUpdateResult(
    val revision: String,
    val previousRevision: String?,
    val updatedPluginIds: List<String>,
    val usedOfflineSet: Boolean,
    val detail: String? = null
)
