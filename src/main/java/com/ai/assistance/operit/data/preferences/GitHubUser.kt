package com.ai.assistance.operit.data.preferences

import kotlinx.serialization.Serializable

/** A GitHub account, as the API names it in comments. */
@Serializable
data class GitHubUser(
    val login: String,
    val id: Long,
    val avatar_url: String = "",
)
