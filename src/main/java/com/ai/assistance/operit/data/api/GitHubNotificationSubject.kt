/*
 * Kotlinx-serializable notification subject; both URL fields fall back to null when they are
 * absent from the input.
 */
package com.ai.assistance.operit.data.api

import kotlinx.serialization.Serializable

@Serializable
data class GitHubNotificationSubject(
    val title: String,
    val url: String? = null,
    val `latest_comment_url`: String? = null,
    val type: String
)
