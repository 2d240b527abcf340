/*
 * Kotlinx-serializable record for one label; the description may be null, while the other fields
 * must be present.
 */
package com.ai.assistance.operit.data.api

import kotlinx.serialization.Serializable

@Serializable
data class GitHubLabel(
    val id: Long,
    val name: String,
    val color: String,
    val description: String?
)
