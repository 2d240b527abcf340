package com.ai.assistance.operit.data.api

import kotlinx.serialization.Serializable

/** One notification thread of the signed-in user, as the notifications API lists it. */
@Serializable
data class GitHubNotificationThread(
    val id: String,
    val subject: GitHubNotificationSubject,
)
